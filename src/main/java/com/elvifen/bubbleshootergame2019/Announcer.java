package com.elvifen.bubbleshootergame2019;

import android.media.SoundPool;

/**
 * Plays a sound by its name in res/raw: it loads it into the SoundManager's pool and, once
 * loaded, asks the game loop to play it.
 */
final class Announcer {
    final GameEngine game;

    Announcer(GameEngine game) {
        this.game = game;
    }

    final void play(String name) {
        try {
            int resourceId = game.context.getResources().getIdentifier(name, "raw", game.context.getPackageName());
            final SoundManager sounds = game.soundManager;
            if (resourceId == 0 || sounds == null || sounds.soundPool == null) {
                GameEngine.reportError();
                return;
            }
            sounds.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int soundId, int status) {
                    if (status == 0) {
                        sounds.soundId = soundId;
                        game.rendererState.soundPending = true;
                    }
                }
            });
            sounds.soundPool.load(game.context, resourceId, 1);
        } catch (Exception e) {
            GameEngine.reportError();
        }
    }
}
