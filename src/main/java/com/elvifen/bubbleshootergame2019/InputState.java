/*
 * Holds the latest touch: pressed flag, position and size.
 */
package com.elvifen.bubbleshootergame2019;

final class InputState
{
	final GameEngine game;

	boolean pressed;
	float touchX, touchY;
	float touchSize;

	InputState(GameEngine game)
	{
		this.game = game;
	}
}
