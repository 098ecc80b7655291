package com.elvifen.bubbleshootergame2019;

/**
 * Holds only the engine reference.
 */
final class ScoreKeeper {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;

    /**
     * Creates a new {@code ScoreKeeper} with the given engine reference.
     *
     * @param game the owning game engine
     */
    ScoreKeeper(GameEngine game) {
        this.game = game;
    }
}
