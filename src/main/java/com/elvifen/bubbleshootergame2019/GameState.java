package com.elvifen.bubbleshootergame2019;

/**
 * Starts with startValue 0 and currentValue -1.
 */
final class GameState {
    /** Back-reference to the owning {@link GameEngine}. */
    private final GameEngine game;
    private final int startValue;
    int currentValue;

    /**
     * Creates a new {@code GameState} with the given engine reference.
     *
     * @param game the owning game engine
     */
    GameState(GameEngine game) {
        this.game = game;
        this.startValue = 0;
        this.currentValue = -1;
    }
}
