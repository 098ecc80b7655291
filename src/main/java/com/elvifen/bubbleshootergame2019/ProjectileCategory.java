package com.elvifen.bubbleshootergame2019;

/** The category Spawner.spawnProjectile stores in a bubble's counter. */
final class ProjectileCategory {
    static final int BASIC = 1;
    static final int STANDARD = 2;
    static final int EXTENDED = 3;
}
