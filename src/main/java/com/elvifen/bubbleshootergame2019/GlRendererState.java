package com.elvifen.bubbleshootergame2019;

/** The game loop's flags, made anew with each level. */
final class GlRendererState {
    boolean restartRequested;
    boolean restartPending;
    boolean levelCompleted;
    boolean levelFailed;
    boolean menuRequested;
    boolean menuShown;
    boolean paused;
    boolean pauseRequested;
    boolean layoutFrozen;
    boolean overlayVisible;
    boolean soundPending;
    int textureVersion;
    /** Seconds the board's top zones have been full in a row. */
    float fullTime;
}
