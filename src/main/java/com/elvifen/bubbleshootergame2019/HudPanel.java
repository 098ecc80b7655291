/*
 * Holds HUD state: visibility, optional fps text views, and the last shown score and lives.
 */
package com.elvifen.bubbleshootergame2019;

import android.widget.TextView;

final class HudPanel
{
	final GameEngine game;
	boolean visible;
	TextView dataFpsText;
	TextView glFpsText;
	int lastScore;
	int lastLives;

	HudPanel(GameEngine game)
	{
		this.game = game;
	}
}
