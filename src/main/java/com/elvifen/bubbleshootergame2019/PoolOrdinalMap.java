package com.elvifen.bubbleshootergame2019;

/** ShotType to case table of Spawner.spawnProjectile's switches. */
final class PoolOrdinalMap {
    static final int[] cases = {2, 3};
}
