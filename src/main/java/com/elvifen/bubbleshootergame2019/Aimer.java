/*
 * Holds the engine link, the projectile being aimed, and an active count.
 */
package com.elvifen.bubbleshootergame2019;

final class Aimer {
    final GameEngine game;
    Projectile current;
    int activeCount;
    Aimer(GameEngine g) {
        this.game = g;
    }
}
