/*
 * Keeps only a reference to the engine it was built with.
 */
package com.elvifen.bubbleshootergame2019;

final class Launcher {
    final GameEngine game;
    Launcher(GameEngine g) {
        this.game = g;
    }
}
