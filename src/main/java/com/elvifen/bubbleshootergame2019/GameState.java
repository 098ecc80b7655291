package com.elvifen.bubbleshootergame2019;

/**
 * Starts with startValue 0 and currentValue -1.
 */
final class GameState {
    // The modes of the game loop (GameScreen.mode). INITIAL is 0, which the loop replaces with
    // STARTUP; the others are numbered from 1 for TimerState.ModeSwitch.
    static final int INITIAL = 0;
    static final int STARTUP = 1;
    static final int PLAYING = 2;
    static final int LEVEL_COMPLETE = 3;
    static final int LEVEL_FAILED = 4;
    static final int MENU = 5;
    static final int PAUSED = 6;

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
