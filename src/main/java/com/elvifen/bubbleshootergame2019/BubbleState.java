package com.elvifen.bubbleshootergame2019;

/**
 * One pointer slot: the press point startX and startY, the current x and y, plus state flags.
 */
final class BubbleState {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;
    float x;
    float y;
    float startX;
    float startY;
    int pointerId;
    boolean active;
    boolean pressed;
    boolean pressHandled;
    boolean dragStarted;
    boolean moved;
    boolean moveHandled;
    boolean released;
    boolean tapped;
    boolean releaseHandled;
    boolean tapHandled;

    /**
     * Creates a new {@code BubbleState} with the given engine reference.
     *
     * @param game the owning game engine
     */
    BubbleState(GameEngine game) {
        this.game = game;
    }

    /**
     * Returns {@code startX - x}.
     *
     * @return the bubble width
     */
    final float getWidth() {
        // Negative if startX is below x; no clamping is done.
        return startX - x;
    }

    /**
     * Returns {@code startY - y}.
     *
     * @return the bubble height
     */
    final float getHeight() {
        // Negative if startY is below y, like getWidth.
        return startY - y;
    }
}
