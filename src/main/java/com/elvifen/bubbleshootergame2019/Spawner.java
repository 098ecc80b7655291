/*
 * Turns the shared projectile pool into waves of falling bubbles. Each spawnWave call that gets
 * past the ended check advances tick: an even tick starts a short FallPattern pause, and an odd
 * one arms either the line or the sweep pattern at random. Once armed, a pattern's update runs act
 * once per period until its ticks are used up. Every bubble goes through fire, which claims a pool
 * slot via spawnProjectile, counts the shot on the engine and sets its position, velocity and
 * slightly jittered size and spin.
 */
package com.elvifen.bubbleshootergame2019;

/**
 * Schedules bubble spawn patterns; spawnWave picks the next one and each Pattern fires bubbles through
 * fire.
 */
final class Spawner {
    final GameEngine game;
    private final LinePattern linePattern;
    private final FallPattern fallPattern;
    private final RingPattern ringPattern;
    private final SweepPattern sweepPattern;
    float angle;
    Projectile lastSpawned;
    /**
     * Holds the same four pattern objects as the private fields, in the order line, fall, ring,
     * sweep.
     */
    final Pattern[] patterns;
    int tick;
    int pendingCount;
    int lastShotCount;
    int minKind;
    float timer;
    float lastScore;
    int kindRange;
    /**
     * A random walk clamped to -1, 0 or 1 that stepDirection moves one step at a time.
     */
    private int drift;

    private byte pickKind() {
        // The result is wrapped by the sprite frame count. For example, minKind 2, kindRange 3 and
        // 4 frames give kinds 2, 3 or 0. kindRange must be positive, or Random.nextInt throws.
        int kind = (minKind + game.random.nextInt(kindRange)) % game.sprites.frames.length;
        return (byte) kind;
    }

    /**
     * Every call bumps shotCount, which spawnWave compares with lastShotCount to end the screen.
     */
    private Projectile fire(byte spriteIndex, float x, float y, float vx, float vy, float spin) {
        int typeCode = ShotType.PATTERN;
        GameEngine engine = game;
        // Counted before the slot is claimed, so spawnWave sees the shot even if later setup
        // fails.
        engine.shotCount++;

        spawnProjectile(typeCode);

        // Replaces the sprite set spawnProjectile chose with the main sprite set, and stores the
        // requested kind as the colour group.
        lastSpawned.spriteIndex = (byte) game.sprites.index;
        Projectile p = lastSpawned;
        p.colorGroup = spriteIndex;
        p.launchState = 0;
        p.health = 3;
        p.x = x;
        p.y = y;

        // shrink lies between -0.01 and 0.01, so the radius ends up 99 to 101 percent of the board
        // margin. The spin passed in gets the same jitter.
        float shrink = 0.01f - game.random.nextFloat() * 0.02f;
        p.radius = p.radius * (1.0f - shrink);

        float damp = 0.01f - game.random.nextFloat() * 0.02f;
        p.setMotion(vx, vy, spin * (1.0f - damp));

        return p;
    }

    private void stepDirection() {
        // The walk moves by plus or minus one and is clamped. From 1, a +1 step stays at 1 and a
        // -1 step goes to 0.
        int d = drift + (game.random.nextBoolean() ? 1 : -1);
        if (d < -1) {
            d = -1;
        } else {
            if (d > 1) {
                d = 1;
            }
        }
        drift = d;
    }

    final float getHeight() {
        // The board margin serves as the bubble radius, so twice this value is one bubble diameter
        // and the unit used for spacing in every pattern.
        return game.board.margin;
    }

    final void spawnProjectile(int typeCode) {
        ProjectilePool pool = game.pool;
        Projectile p = null;
        int i = 0;
        // First fit: the first slot below count whose kind is 0 counts as free and is reused.
        while (i < pool.count) {
            Projectile candidate = pool.projectiles[i];
            if (candidate.kind == 0) {
                p = candidate;
                break;
            }
            i++;
        }
        // With no free slot, the pool grows by taking the slot at count. The projectiles array
        // must have room there.
        if (p == null) {
            p = pool.projectiles[pool.count++];
        }
        // Kind 1 marks the slot as in use, so the next scan skips it.
        p.kind = 1;
        lastSpawned = p;

        Projectile ref = lastSpawned;
        ref.launchState = 0;
        ref.motionType = typeCode;
        ref.radius = getHeight();

        // the type code is mapped to a case index before choosing the sprite set
        int texIndex;
        // The 1-based type code indexes PoolOrdinalMap. Case 1 uses the alternate sprite set, and
        // cases 2 to 4 use the main one.
        switch (PoolOrdinalMap.cases[typeCode - 1]) {
            case 1:
                texIndex = game.pool.game.altSprites.index;
                break;
            default:
                GameEngine.onError();
            case 2:
            case 3:
            case 4:
                texIndex = game.pool.game.sprites.index;
                break;
        }
        ref.spriteIndex = (byte) texIndex;

        ref.colorGroup = 0;

        int sfxFlag;
        // The same case index picks the category stored in counter: BASIC for case 1, STANDARD for
        // 2 to 5, EXTENDED for 6.
        switch (PoolOrdinalMap.cases[typeCode - 1]) {
            default:
                GameEngine.onError();
            case 1:
                sfxFlag = ProjectileCategory.BASIC;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                sfxFlag = ProjectileCategory.STANDARD;
                break;
            case 6:
                sfxFlag = ProjectileCategory.EXTENDED;
                break;
        }
        ref.counter = sfxFlag;
        // Defaults for a plain shot. fire later raises health to 3 and moves the bubble to its
        // spawn point.
        ref.health = 1;
        ref.x = 0.0f;
        ref.y = 0.0f;
        ref.points = 10;
        ref.stop();
    }

    final void spawnWave() {
        try {
            int shots = game.shotCount;
            // Once the engine's shot count passes the saved lastShotCount, the screen is finished
            // and no further wave is armed.
            if (shots > lastShotCount) {
                game.screen.finish();
            }
            if (game.screen.ended) {
                return;
            }
            // tick advances only on calls that pass the ended check, so waves keep alternating
            // between a pause and an active pattern.
            tick = tick + 1;
            if (tick % 2 == 0) {
                FallPattern fall = fallPattern;
                fall.active = true;
                // A quarter-second pause, counted down by FallPattern.update with no bubbles
                // spawned.
                fall.timeLeft = 0.25f;
                return;
            }
            // nextInt(2) returns 0 or 1, which chooses the line or the sweep pattern.
            int r = game.random.nextInt(2);
            if (r == 0) {
                // The line repeats 5 to 9 times, one row every 0.73 seconds.
                int delay = game.random.nextInt(5) + 5;
                LinePattern pattern = linePattern;
                int typeId = ShotType.PATTERN;
                pattern.type = typeId;
                float h = pattern.game.board.width;
                float y = pattern.game.board.height;
                float yOffset = getHeight();
                float twoH = yOffset * 2.0f;
                pattern.delay = 0.0f;
                // The row starts one radius in from the left edge and two radii below the board
                // height value.
                pattern.startX = yOffset;
                pattern.startY = y + twoH;
                pattern.stepX = 1.0f;
                pattern.stepY = 0.0f;
                pattern.vx = 0.0f;
                pattern.vy = -1.0f;
                pattern.spin = y * 0.15f;
                // One bubble per diameter across the width. For example, width 320 and margin 16
                // give 10 bubbles at x 16, 48, …, 304.
                pattern.count = (int) (h / twoH);
                pattern.ticks = delay;
                pattern.period = 0.73f;
                pattern.offset = 0.0f;
                pattern.active = true;
                return;
            }
            if (r == 1) {
                SweepPattern sweep = sweepPattern;
                // A sweep lasts 25 to 49 ticks, firing one bubble every 0.18 seconds.
                sweep.ticks = (int) (sweep.game.random.nextFloat() * 25.0f) + 25;
                sweep.period = 0.18f;
                sweep.active = true;
                return;
            }
            game.screen.finish();
        } catch (Exception e) {
            GameEngine.onError();
        }
    }

    Spawner(GameEngine g) {
        this.game = g;
        // Each pattern is built once here and reused by every later wave, so arming a pattern only
        // overwrites its fields.
        this.patterns = new Pattern[4];
        LinePattern g0 = new LinePattern(game);
        this.linePattern = g0;
        this.patterns[0] = g0;
        FallPattern g1 = new FallPattern(game);
        this.fallPattern = g1;
        this.patterns[1] = g1;
        RingPattern g2 = new RingPattern(game);
        this.ringPattern = g2;
        this.patterns[2] = g2;
        SweepPattern g3 = new SweepPattern(game);
        this.sweepPattern = g3;
        this.patterns[3] = g3;
    }

    /**
     * Shared timing for a pattern: delay counts down by each frame's deltaTime, and act runs once
     * each time the delay reaches zero.
     */
    class Pattern {
        final GameEngine game;
        boolean active;
        int ticks;
        float delay;
        float period;
        Pattern(GameEngine game) {
            this.game = game;
        }
        void update() {
            try {
                // With delay 0 and period 0.73, the first call acts at once and sets delay to
                // 0.73. About 46 frames of 0.016 seconds then pass before the next act.
                if (delay > 0.0f) {
                    delay -= game.screen.deltaTime;
                }
                if (delay > 0.0f) {
                    return;
                }
                // Adding the period rather than setting it keeps leftover time, so late frames do
                // not stretch the rhythm.
                delay += period;
                // While the board reports finished, the period still advances but act is skipped
                // and ticks is left unchanged.
                if (game.board.isFinished()) {
                    return;
                }
            } catch (Exception e) {
                GameEngine.onError();
            }
            try {
                act();
            } catch (Exception e) {
                GameEngine.onError();
            }
            try {
                // The pattern deactivates after ticks acts. Each stage has its own try block, so a
                // failure in one stage still lets the others run.
                ticks--;
                if (ticks <= 0) {
                    active = false;
                }
            } catch (Exception e) {
                GameEngine.onError();
            }
        }
        void act() {
        }
    }

    final class LinePattern extends Pattern {
        int type;
        float startX;
        float startY;
        float stepX;
        float stepY;
        float vx;
        float vy;
        float spin;
        int count;
        float offset;

        LinePattern(GameEngine game) {
            super(game);
        }

        @Override
        final void act() {
            try {
                // h is one bubble diameter. Each row takes a fresh kind, so all bubbles in the row
                // match.
                float h = getHeight() * 2.0f;
                byte kind = pickKind();
                int i = 0;
                while (i < count) {
                    try {
                        // With stepX 1, stepY 0 and offset 0, bubbles sit one diameter apart along
                        // x at the same y.
                        float x = startX + (stepX * h + offset) * i;
                        float y = startY + i * (stepY * h + offset);
                        game.spawner.fire(kind, x, y, vx, vy, spin);
                    } catch (Exception e) {
                        GameEngine.onError();
                    }
                    i++;
                }
            } catch (Exception e) {
                GameEngine.onError();
            }
        }
    }

    /**
     * Spawns nothing. It only holds the wave scheduler in a timed pause.
     */
    final class FallPattern extends Pattern {
        float timeLeft;

        FallPattern(GameEngine g) {
            super(g);
        }

        @Override
        final void update() {
            // The timed pause replaces the base update entirely, so delay, period, ticks and act
            // are never used here.
            timeLeft -= game.screen.deltaTime;
            if (timeLeft < 0.0f) {
                active = false;
            }
        }
    }

    final class RingPattern extends Pattern {
        float height;
        float diameter;
        float x;
        float y;
        float spin;

        RingPattern(GameEngine game) {
            super(game);
        }

        @Override
        final void act() {
            try {
                // ticks counts down, so the drift walk moves on every other act.
                if (ticks % 2 == 0) {
                    stepDirection();
                }
                float width = game.board.width;
                float top = game.board.height;
                float h = getHeight();
                height = h;
                diameter = h * 2.0f;
                // Five radii are reserved for the cluster, and x is placed so the cluster stays
                // inside the board. For example, width 320 and radius 16 put x between 40 and 280.
                float two = diameter * 2.5f;
                float offset = (width - two) * game.random.nextFloat();
                x = (two / 2.0f) + offset;
                float scaleTop = top * 0.12f;
                // The cluster centre sits two diameters beyond the board height value.
                y = diameter * 2.0f + top;
                spin = scaleTop;
                // halfD is a full diameter, so the eight neighbours sit one diameter from the
                // centre.
                float halfD = diameter;

                // either a centre bubble with a ring of one kind, or three rows of a kind each
                if (game.random.nextBoolean()) {
                    byte c1 = pickKind();
                    shoot(x, y, c1);
                    byte c2 = pickKind();
                    shoot(x - diameter, y + halfD, c2);
                    shoot(x, y + halfD, c2);
                    shoot(x + diameter, y + halfD, c2);

                    shoot(x - halfD, y, c2);

                    shoot(x + halfD, y, c2);

                    shoot(x - halfD, y - halfD, c2);

                    shoot(x, y - halfD, c2);

                    shoot(x + halfD, y - halfD, c2);
                } else {
                    byte d1 = pickKind();
                    shoot(x - halfD, y + halfD, d1);

                    shoot(x, y + halfD, d1);

                    shoot(x + halfD, y + halfD, d1);

                    byte d2 = pickKind();
                    shoot(x - halfD, y, d2);
                    shoot(x, y, d2);
                    shoot(x + halfD, y, d2);

                    byte d3 = pickKind();
                    shoot(x - halfD, y - halfD, d3);

                    shoot(x, y - halfD, d3);

                    shoot(x + halfD, y - halfD, d3);
                }
            } catch (Exception e) {
                GameEngine.onError();
            }
        }

        private void shoot(float fx, float fy, byte kind) {
            // Ring bubbles fall straight, with no sideways speed and with the spin set in act.
            game.spawner.fire(kind, fx, fy, 0.0f, -1.0f, spin);
        }
    }

    /**
     * Fires single bubbles that hop sideways by a random gap, wrapping at the board edges. A new
     * direction and kind are chosen every nine ticks.
     */
    final class SweepPattern extends Pattern {
        float x;
        boolean rightward;
        byte kind;

        SweepPattern(GameEngine game) {
            super(game);
        }

        @Override
        final void act() {
            try {
                // The direction, drift step and kind are refreshed when ticks is a multiple of 9,
                // so the sweep keeps one kind for runs of nine bubbles.
                if (ticks % 9 == 0) {
                    rightward = game.random.nextBoolean();
                    stepDirection();
                    byte next = pickKind();
                    kind = next;
                }
                float h = getHeight();
                float d = h * 2.0f;
                float maxW = game.board.width;
                float top = game.board.height;
                float y = top + 2.0f * d;
                float startX = x;
                // The gap is between one radius and one radius plus four diameters, so successive
                // bubbles never overlap.
                float randomGap = d * 4.0f * game.random.nextFloat() + h;
                float nx;
                float vx;
                // wrap the next position around the screen width
                if (rightward) {
                    // Example rightward move with width 320 and radius 16: x 300 plus gap 40 gives
                    // 340, which wraps to 20 and stays clear of the left edge.
                    nx = startX + randomGap;
                    while (nx + h >= maxW) {
                        nx -= maxW;
                    }
                    // After wrapping, the position is pushed back one radius from the left edge so
                    // the bubble is not clipped.
                    if (nx - h <= 0.0f) {
                        nx = h;
                    }
                    vx = 0.03f;
                } else {
                    nx = startX - randomGap;
                    // Example leftward move: x 20 minus gap 40 gives -20, which wraps to 300, and
                    // 316 is below 320 so it stays.
                    while (nx - h < 0.0f) {
                        nx += maxW;
                    }
                    if (nx + h >= maxW) {
                        nx = maxW - h;
                    }
                    vx = -0.03f;
                }
                x = nx;
                // The sideways speed of 0.03 follows the sweep direction, and the vertical speed
                // is 0.97.
                game.spawner.fire(kind, nx, y, vx, 0.97f, top * 0.12f);
            } catch (Exception e) {
                GameEngine.onError();
            }
        }
    }
}
