package com.elvifen.bubbleshootergame2019;

/** When enabled, the renderer draws only while framesLeft lasts. Nothing creates one yet. */
final class FrameLimiter {
    boolean enabled;
    int framesLeft;
}
