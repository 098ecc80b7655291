package com.elvifen.bubbleshootergame2019;

/** The layer a new bubble starts in. */
final class Stage {
    static final int initialLayer = 1;
}
