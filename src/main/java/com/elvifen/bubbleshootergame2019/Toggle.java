/*
 * Pairs an engine reference with a single enabled flag.
 */
package com.elvifen.bubbleshootergame2019;

final class Toggle
{
	final GameEngine game;
	boolean enabled;

	Toggle(GameEngine game)
	{
		this.game = game;
	}
}
