/*
 * Preallocates 32768 Projectile objects, each built with its own array index, so none are created
 * during play; count starts at zero.
 */
package com.elvifen.bubbleshootergame2019;

final class ProjectilePool {
    final Projectile[] projectiles;
    int count;
    final GameEngine game;

    ProjectilePool(GameEngine g) {
        this.game = g;
        this.projectiles = new Projectile[32768];
        for (int i = 0; i < projectiles.length; i++) {
            projectiles[i] = new Projectile(i);
        }
        this.count = 0;
    }
}
