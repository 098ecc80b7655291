package com.elvifen.bubbleshootergame2019;

/** Requests from clicks and the back key, which the ticker (HudUpdater) acts on. */
final class UiEvents {
    boolean started;
    boolean modeOneRequested;
    boolean modeTwoRequested;
    boolean homeRequested;
}
