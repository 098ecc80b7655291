/*
 * Holds a fixed pool of sprites created up front, with one shared position, radius, lifetime and
 * active count for them.
 */
package com.elvifen.bubbleshootergame2019;

final class ParticlePool
{
	final QuadSprite[] entries;
	float x;
	float y;
	float radius;
	long lifetime;
	int count;

	ParticlePool(int capacity)
	{
		this.entries = new QuadSprite[capacity];
		for (int index = 0; index < capacity; ++index)
			this.entries[index] = new QuadSprite();
	}
}
