package com.elvifen.bubbleshootergame2019;

/**
 * The modes of the game loop (GameScreen.mode). INITIAL is 0, which the loop replaces with
 * STARTUP; the others are numbered from 1 for TimerState.ModeSwitch.
 */
final class GameState2 {
    static final int INITIAL = 0;
    static final int STARTUP = 1;
    static final int PLAYING = 2;
    static final int LEVEL_COMPLETE = 3;
    static final int LEVEL_FAILED = 4;
    static final int MENU = 5;
    static final int PAUSED = 6;
}
