package com.elvifen.bubbleshootergame2019;

import android.media.SoundPool;

/**
 * Holds the {@link SoundPool} used for sound playback.
 */
final class SoundManager {
    /** Back-reference to the owning {@link GameEngine}. */
    final GameEngine game;
    /** The SoundPool used for sound playback. */
    SoundPool soundPool;
    /**
     * Starts at 0.
     */
    int loadedCount;
    /** The sound the game loop plays when rendererState.soundPending is set. */
    int soundId;

    SoundManager(GameEngine game) {
        this.game = game;
        // Up to 5 streams at once, created in the constructor.
        soundPool = new SoundPool(5, 3, 0);
    }
}
