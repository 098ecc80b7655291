/*
 * Stops a projectile moving upward (negative velocityY) once its top reaches the line at y 345.6.
 */
package com.elvifen.bubbleshootergame2019;

final class Board extends StageController {
    private final float limit;

    Board(GameEngine g) {
        super(g);
        this.limit = 345.6f;
    }

    @Override
    final void stopBall(Projectile p) {
        if (p.velocityY >= 0.0f) {
            return;
        }
        if (p.top() > limit) {
            return;
        }
        float dt = game.screen.deltaTime;
        p.addVelocity(0.0f, speed * 1.0f * dt);
        // Puts the centre one radius below the line and tells physics the ceiling was hit.
        p.y = limit + p.radius;
        game.physics.ceilingHit = true;
    }
}
