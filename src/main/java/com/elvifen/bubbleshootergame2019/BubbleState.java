package com.elvifen.bubbleshootergame2019;

/**
 * Position as x and y with maxX and maxY, plus state flags.
 */
final class BubbleState {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;
    float x;
    float y;
    float maxX;
    float maxY;
    int frame;
    boolean isActive;
    boolean collided;
    boolean settled;
    boolean popped;
    boolean bounced;
    boolean exploded;
    boolean dropped;
    boolean stuck;
    boolean fading;
    boolean flashing;

    /**
     * Creates a new {@code BubbleState} with the given engine reference.
     *
     * @param game the owning game engine
     */
    BubbleState(GameEngine game) {
        this.game = game;
    }

    /**
     * Returns {@code maxX - x}.
     *
     * @return the bubble width
     */
    final float getWidth() {
        // Negative if maxX is below x; no clamping is done.
        return maxX - x;
    }

    /**
     * Returns {@code maxY - y}.
     *
     * @return the bubble height
     */
    final float getHeight() {
        // Negative if maxY is below y, like getWidth.
        return maxY - y;
    }
}
