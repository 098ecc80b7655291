package com.elvifen.bubbleshootergame2019;

/** The kinds of bubble Spawner.spawnProjectile makes: a wave's bubble or the player's shot. */
final class ShotType {
    static final int PATTERN = 1;
    static final int PROJECTILE = 2;
}
