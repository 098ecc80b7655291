package com.elvifen.bubbleshootergame2019;

/**
 * Scratch state for one projectile step; integrate fills position and bounding box from the
 * projectile in first.
 */
final class Physics {
    final GameEngine game;
    float x;
    float y;
    float minX;
    float minY;
    float maxX;
    float maxY;
    float offsetX;
    float offsetY;
    float scale;
    boolean ceilingHit;
    boolean touching;
    Projectile first;
    Projectile second;
    /**
     * Fixed at 32 slots, all created up front so no slot is ever null.
     */
    final Slot[] slots = new Slot[32];
    float pivotX;
    float pivotY;
    int bounces;
    boolean stuck;
    boolean landed;

    Physics(GameEngine g) {
        game = g;
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Slot();
        }
    }

    final class Slot {
        Projectile projectile;
        boolean used;
    }

    /**
     * Requires first to be set; reads inset and centerX as the x and y position, then applies the
     * frame's deltaTime.
     */
    final void integrate() {
        x = first.inset + first.velocityX * game.screen.deltaTime;
        y = first.centerX + first.velocityY * game.screen.deltaTime;
        x += offsetX;
        y += offsetY;
        // The box is square: halfWidth is used on both axes, so a halfWidth of 10 around x=50
        // gives minX 40 and maxX 60.
        minX = x - first.halfWidth;
        minY = y - first.halfWidth;
        maxX = x + first.halfWidth;
        maxY = y + first.halfWidth;
    }
}
