/*
 * Mutable motion record for one pooled object: centre position, radius, direction, speed and the
 * velocity they produce, plus state flags. The setters keep the three motion values in step:
 * setMotion derives velocity from direction and speed, while setVelocity and addVelocity derive
 * speed and a unit direction from velocity. Any path that ends at zero speed zeroes direction and
 * velocity as well.
 */
package com.elvifen.bubbleshootergame2019;

// Pooled object holding position, direction, speed and velocity.
final class Projectile {
    final int index;       // index in the pool
    int type;
    int motionType;
    int health;
    float y;
    float radius;
    float dirX;
    float dirY;
    float speed;
    float velocityX;
    float velocityY;
    byte launchState, spriteIndex, colorGroup, kind;
    int counter, points, layer;
    boolean active, visible, popped, bounced, stuck, fired, hit;
    int timer;
    float x;
    // Read and cleared by the game loop
    int overlay, dropCount, transformedSprite;
    int popState = PopState.IDLE;
    float popTimer, lastX, lastY;
    boolean marked, transformable, transforming, transformed, attached, falling, dropped;

    Projectile(int index) {
        this.index = index;
        // Stage.initialLayer is read once, when the object is constructed.
        this.layer = Stage.initialLayer;
    }

    /**
     * Velocity is direction times the current speed, so speed must be set first; direction is not
     * normalised, so velocity length equals speed only for a unit direction.
     */
    private void applyDirection(float dx, float dy) {
        this.dirX = dx;
        this.dirY = dy;
        this.velocityX = this.dirX * this.speed;
        this.velocityY = this.dirY * this.speed;
    }

    /**
     * Speed stays the same; only the signs of direction and velocity change.
     */
    void reverse() {
        this.dirX = -this.dirX;
        this.dirY = -this.dirY;
        this.velocityX = -this.velocityX;
        this.velocityY = -this.velocityY;
    }

    /**
     * Mirrors horizontal motion only; dirY, velocityY and speed are kept.
     */
    void flipX() {
        this.velocityX = -this.velocityX;
        this.dirX = -this.dirX;
    }

    /**
     * Example: velocity (3, 0) plus (0, 4) gives (3, 4), speed 5 and direction (0.6, 0.8).
     */
    void addVelocity(float dx, float dy) {
        this.velocityX += dx;
        this.velocityY += dy;
        this.speed = (float) Math.sqrt(this.velocityX * this.velocityX
                + this.velocityY * this.velocityY);
        // Zero speed would divide by zero below, so direction is cleared instead.
        if (this.speed <= 0) { this.dirX = 0; this.dirY = 0; this.velocityX = 0; this.velocityY = 0; }
        else {
            this.dirX = this.velocityX / this.speed;
            this.dirY = this.velocityY / this.speed;
        }
    }

    /**
     * y is the centre: with y 50 and radius 10, top is 40 and bottom is 60.
     */
    float top() { return this.y - this.radius; }
    float bottom() { return this.y + this.radius; }

    void setMotion(float newDirX, float newDirY, float s) {
        this.speed = s;
        // Example: setMotion(0.6, 0.8, 10) yields velocity (6, 8).
        applyDirection(newDirX, newDirY);
    }

    void stop() {
        this.speed = 0;
        // Speed was just zeroed, so this branch always runs and clears all motion.
        if (this.speed <= 0) { this.speed = 0; this.dirX = 0; this.dirY = 0; this.velocityX = 0; this.velocityY = 0; }
        else {
            this.velocityX = this.dirX * this.speed;
            this.velocityY = this.dirY * this.speed;
        }
    }

    void resetInset() { x = 0 + radius; }
    /**
     * Stores the value offset by radius, so resetInset leaves x at radius.
     */
    void setInset(float v) { x = v - radius; }

    void setVelocity(float vx, float vy) {
        this.velocityX = vx;
        this.velocityY = vy;
        this.speed = (float) Math.sqrt(this.velocityX * this.velocityX
                + this.velocityY * this.velocityY);
        if (this.speed <= 0) { this.dirX = 0; this.dirY = 0; this.velocityX = 0; this.velocityY = 0; }
        else {
            this.dirX = this.velocityX / this.speed;
            this.dirY = this.velocityY / this.speed;
        }
    }
}
