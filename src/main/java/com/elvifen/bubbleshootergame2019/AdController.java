package com.elvifen.bubbleshootergame2019;

/**
 * Holds only the engine reference.
 */
final class AdController {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;

    /**
     * Creates a new {@code AdController} with the given engine reference.
     *
     * @param game the owning game engine
     */
    AdController(GameEngine game) {
        this.game = game;
    }
}
