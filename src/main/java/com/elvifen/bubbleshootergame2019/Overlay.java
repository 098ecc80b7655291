package com.elvifen.bubbleshootergame2019;

/** What is drawn over a bubble. */
final class Overlay {
    static final int NONE = 0;
}
