/*
 * Describes a grid of image frames, and at construction stores itself in the engine's spriteSheets
 * array, taking the next free slot as its index. createFrame allocates a frame's pixel buffer at
 * four bytes per pixel and stores the frame in frames.
 */
package com.elvifen.bubbleshootergame2019;

class SpriteSheet
{
	final int resourceId;
	final Frame[] frames;

	private final int rows;
	private final int columns;
	boolean visible;
	final int index;

	SpriteSheet(GameEngine ownerGame)
	{
		// register with the engine while there is room, else fall back to index 0
		if (ownerGame.spriteSheets != null && ownerGame.spriteSheetCount < ownerGame.spriteSheets.length)
		{
			// When the array is null or full the sheet is not stored, and several sheets can then
			// share index 0.
			this.index = ownerGame.spriteSheetCount;
			ownerGame.spriteSheets[ownerGame.spriteSheetCount] = this;
			ownerGame.spriteSheetCount++;
		}
		else
			this.index = 0;
		// This form holds one frame for the hero drawable; the other takes a column count and has
		// no resource (-1).
		this.resourceId = R.drawable.hero;
		this.rows = 1;
		this.columns = 1;
		this.frames = new Frame[rows * columns];
	}

	SpriteSheet(GameEngine ownerGame, int columns)
	{
		if (ownerGame.spriteSheets != null && ownerGame.spriteSheetCount < ownerGame.spriteSheets.length)
		{
			this.index = ownerGame.spriteSheetCount;
			ownerGame.spriteSheets[ownerGame.spriteSheetCount] = this;
			ownerGame.spriteSheetCount++;
		}
		else
			this.index = 0;

		this.resourceId = -1;
		this.rows = 1;
		this.columns = columns;
		this.frames = new Frame[rows * columns];
	}

	void onReset()
	{

	}

	final Frame createFrame(int frameIndex, int frameWidth, int frameHeight)
	{
		// An out-of-range index or a zero size counts an error and returns a Frame that is not
		// stored in frames.
		if (frames == null || frameIndex < 0 || frameIndex >= frames.length)
		{
			GameEngine.countError();
			return new Frame();
		}

		if (frameWidth == 0 || frameHeight == 0)
		{
			GameEngine.countError();
			return new Frame();
		}

		Frame frame = new Frame();
		this.frames[frameIndex] = frame;

		// A 16 by 8 frame gets a 512-byte buffer.
		frame.width = frameWidth;
		frame.height = frameHeight;
		// 4 bytes per pixel
		frame.pixels = new byte[frame.width * 4 * frame.height];

		return frame;
	}

	final boolean hasFrames()
	{
		// createFrame never sets count, so a fresh first frame reports false until its count is
		// raised above zero.
		return frames != null && frames[0] != null && frames[0].count > 0;
	}

	final class Frame
	{
		int count;
		int width;
		int height;
		byte pixels[];
	}
}
