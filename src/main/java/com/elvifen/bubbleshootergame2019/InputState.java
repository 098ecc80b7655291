/*
 * The colour picker column: its item size and bottom offset, and whether the last touch picked.
 */
package com.elvifen.bubbleshootergame2019;

final class InputState
{
	final GameEngine game;

	boolean picked;
	float itemWidth, itemHeight;
	float offset;

	InputState(GameEngine game)
	{
		this.game = game;
	}
}
