package com.elvifen.bubbleshootergame2019;

/**
 * elapsed and startTime start at their defaults of 0.
 */
final class TimerState {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;
    /**
     * Stays at 0 until set elsewhere.
     */
    float elapsed;
    long startTime;

    /**
     * Creates a new {@code TimerState} with the given engine reference.
     *
     * @param game the owning game engine
     */
    TimerState(GameEngine game) {
        this.game = game;
    }
}
