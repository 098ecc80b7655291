/*
 * Holds the timing and flow state of one play screen and builds its ad, audio, score and timer
 * controllers around the shared engine. A new screen starts in GameState.INITIAL mode and
 * GameMode.MODE_ONE phase. The screen runs only while started is set and paused is clear. It ends
 * when finish sets the ended flag, which Spawner.spawnWave checks before scheduling anything.
 */
package com.elvifen.bubbleshootergame2019;

final class GameScreen {
    final GameEngine engine;
    final AdController ads;
    final AudioController audio;
    final ScoreKeeper score;
    final TimerState timer;
    long startTime;
    long elapsedTime;
    boolean started;
    boolean paused;
    int frame;
    float scale;
    float deltaTime;
    int mode;
    boolean ended;
    float fade;
    int phase;
    /** GameState screen value that draws only the background; nothing sets it. */
    static final int BACKGROUND = 0;

    GameScreen(GameEngine g) {
        engine = g;
        ads = new AdController(engine);
        audio = new AudioController(engine);
        score = new ScoreKeeper(engine);
        timer = new TimerState(engine);
        mode = GameState.INITIAL;
        phase = GameMode.MODE_ONE;
    }

    /**
     * True only when both flags agree: started set and paused clear.
     */
    final boolean isRunning() {
        boolean running = started && !paused;
        return running;
    }

    /**
     * Can be called repeatedly, and only the first call has an effect, so a fade already running
     * is not restarted at 0.5.
     */
    final void finish() {
        if (ended) {
            return;
        }
        ended = true;
        fade = 0.5f;
    }
}
