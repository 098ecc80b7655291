package com.elvifen.bubbleshootergame2019;

/**
 * Scratch state for one projectile step; updateCheckPoint fills position and bounding box from
 * the projectile in current.
 */
final class Physics {
    final GameEngine game;
    float checkX;
    float checkY;
    float minX;
    float minY;
    float maxX;
    float maxY;
    float offsetX;
    float offsetY;
    float scale;
    boolean ceilingHit;
    boolean touching;
    Projectile current;
    Projectile other;
    /**
     * Fixed at 32 slots, all created up front so no slot is ever null.
     */
    final Contact[] contacts = new Contact[32];
    float pivotX;
    float pivotY;
    int contactCount;
    float nextX;
    float nextY;
    float radiusSquared;
    boolean bounced;
    boolean resolved;
    boolean changed;
    boolean stuck;
    boolean landed;

    Physics(GameEngine g) {
        game = g;
        for (int i = 0; i < contacts.length; i++) {
            contacts[i] = new Contact();
        }
    }

    /** ShotType to case table of the game loop's collision switch. */
    static final class MotionSwitch {
        static final int[] cases = {1, 2};
    }

    final class Contact {
        Projectile bubble;
        boolean bounced;
    }

    /**
     * Requires current to be set; reads its x and y position, then applies the
     * frame's deltaTime.
     */
    final void updateCheckPoint() {
        checkX = current.x + current.velocityX * game.screen.deltaTime;
        checkY = current.y + current.velocityY * game.screen.deltaTime;
        checkX += offsetX;
        checkY += offsetY;
        // The box is square: radius is used on both axes, so a radius of 10 around x=50
        // gives minX 40 and maxX 60.
        minX = checkX - current.radius;
        minY = checkY - current.radius;
        maxX = checkX + current.radius;
        maxY = checkY + current.radius;
    }
}
