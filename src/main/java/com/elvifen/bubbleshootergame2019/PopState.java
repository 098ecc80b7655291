package com.elvifen.bubbleshootergame2019;

/** How far a bubble is in popping: a marked bubble pops after a short while. */
final class PopState {
    static final int IDLE = 1;
    static final int MARKED = 2;
    static final int POPPING = 3;
    static final int POPPED = 4;
}
