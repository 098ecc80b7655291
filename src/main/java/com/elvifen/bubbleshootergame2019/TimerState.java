package com.elvifen.bubbleshootergame2019;

/**
 * The level-failed wait: the game loop sets startTime when that mode is entered and elapsed to
 * the seconds since, each frame.
 */
final class TimerState {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;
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

    /** GameState to case table of the game loop's mode switches. */
    static final class ModeSwitch {
        static final int[] cases = {5, 2, 7, 4, 6, 3};
    }
}
