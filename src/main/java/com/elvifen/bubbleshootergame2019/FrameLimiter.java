package com.elvifen.bubbleshootergame2019;

/** When enabled, the renderer draws only while framesLeft lasts; the engine's field stays null unless one is set. */
final class FrameLimiter {
    boolean enabled;
    int framesLeft;
}
