package com.elvifen.bubbleshootergame2019;

/**
 * Holds only the engine reference.
 */
final class AudioController {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;

    /**
     * Creates a new {@code AudioController} with the given engine reference.
     *
     * @param game the owning game engine
     */
    AudioController(GameEngine game) {
        this.game = game;
    }
}
