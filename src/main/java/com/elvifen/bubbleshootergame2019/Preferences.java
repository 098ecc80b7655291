package com.elvifen.bubbleshootergame2019;

import android.content.SharedPreferences;

final class Preferences {
    final GameEngine game;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Preferences(GameEngine gameEngine) {
        this.game = gameEngine;
    }

    /**
     * With save true, stores value under key "tgms"; with save false, loads it, falling back to
     * value. Both cases update game.moves.
     */
    final void persistValue(int value, boolean save) {
        try {
            if (save) {
                this.editor = this.prefs.edit();
                this.game.moves = value;
                this.editor.putInt("tgms", value);
                this.editor.apply();
                return;
            }
            this.game.moves = this.prefs.getInt("tgms", value);
            return;
        }
        catch (Exception exception) {
            GameEngine.reportError();
            return;
        }
    }
}
