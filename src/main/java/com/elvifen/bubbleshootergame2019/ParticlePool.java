/*
 * Holds a fixed pool of sprites created up front, with one shared velocity, lifetime and active
 * count for them.
 */
package com.elvifen.bubbleshootergame2019;

final class ParticlePool
{
	final QuadSprite[] particles;
	float velocityX;
	float velocityY;
	float velocityZ;
	long lifetime;
	int activeCount;

	ParticlePool(int capacity)
	{
		this.particles = new QuadSprite[capacity];
		for (int index = 0; index < capacity; ++index)
			this.particles[index] = new QuadSprite();
	}
}
