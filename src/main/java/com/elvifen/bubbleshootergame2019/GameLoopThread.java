/*
 * Runs the game's update loop on its own thread, one pass per frame, while `running` stays true.
 * Each pass paces itself against `engine.frameIntervalMs` and then, once the engine is running,
 * ready, has a surface and is resumed, does the frame's work in a fixed order. That order is:
 * upload sprite pixels once, time the frame, handle restart and state flags, enter any newly
 * requested mode, run that mode's per-frame work, lay the board out in screen space, then play a
 * pending sound. All of this reads and rewrites fields on the shared `GameEngine`, mostly its
 * `rendererState` flags. A flag raised in one step is often acted on by an earlier step in the
 * next pass, so many effects land one or two frames later. Nearly every step sits in its own try
 * block that logs through `GameEngine.log()` and moves on, so one failing step does not stop the
 * steps after it.
 */
package com.elvifen.bubbleshootergame2019;

import android.graphics.Bitmap;

/**
 * The main game loop thread that runs the game update loop.
 */
final class GameLoopThread implements Runnable {
    /**
     * Shared engine that this loop both reads and mutates. Other code raises flags on it, such as
     * `restartRequested` or `soundPending`, and the loop consumes them.
     */
    private final GameEngine engine;
    /**
     * The thread runs this object's `run()` once started. Its monitor is also the object the
     * pacing wait blocks on.
     */
    final Thread thread = new Thread(this);
    /**
     * Checked only at the top of the loop. Clearing it lets the current pass finish before the
     * loop exits.
     */
    boolean running;
    boolean paused;
    /** Set by MainActivity when it starts the thread, so it starts once. */
    boolean started;
    /**
     * Starting at 0 makes the first pass's elapsed time equal to the current epoch milliseconds,
     * which is far above any frame interval, so the first pass does not wait.
     */
    long lastFrameTime = 0;

    /**
     * Only stores the engine. The thread is created with the field but not started here.
     */
    GameLoopThread(GameEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        // Each iteration is one frame. The only way out is `running` turning false.
        while (running) {
            try {
                // Measures the time from the start of the previous pass to the start of this one.
                // For example, with `frameIntervalMs` 16 and 10 ms since the last pass, the loop
                // waits 6 ms before the frame's work.
                long now = System.currentTimeMillis();
                long loopElapsed = now - lastFrameTime;
                // The timestamp is taken before waiting, so the next pass's measurement includes
                // this pass's wait and its work.
                lastFrameTime = now;
                if (loopElapsed < engine.frameIntervalMs) {
                    synchronized (thread) {
                        // Waiting on the thread's own monitor, rather than sleeping, lets a notify
                        // on that object end the wait early.
                        thread.wait(engine.frameIntervalMs - loopElapsed);
                    }
                }
            } catch (Exception ignored) {
                // A failed or interrupted wait stops the loop. The rest of this pass still runs
                // before the loop condition is checked again.
                GameEngine.log();
                running = false;
            }
            try {
                // Without a running engine, loaded game data and a ready surface, the whole pass
                // is skipped, including the flag clearing at the end.
                if (!engine.running || !engine.ready || !engine.surfaceReady) {
                    continue;
                }
                // Being resumed is the extra condition for doing frame work. A ready engine that
                // is not resumed only has its draw and refresh flags cleared.
                if (engine.running && engine.ready && engine.resumed) {
                    // Upload the sprite bitmaps once the view has a size
                    try {
                        Toggle loader = engine.toggle;
                        // The upload runs once, when `loader.enabled` is still false and the view
                        // has a non-zero size. The pixel data is built per sprite sheet from its
                        // bitmap.
                        if (!loader.enabled && loader.game.renderer.viewWidth > 0.0F
                                && loader.game.renderer.viewHeight > 0.0F) {
                            try {
                                // Walks the sprite sheet array until its length or the first null
                                // slot, whichever comes first.
                                int spriteCount = loader.game.spriteSheets.length;
                                for (int i = 0; i < spriteCount; i++) {
                                    try {
                                        SpriteSheet sprite = loader.game.spriteSheets[i];
                                        // the first empty slot ends the list
                                        if (sprite == null) {
                                            break;
                                        }
                                        // A sheet with a non-negative resource id gets its pixels
                                        // from a bitmap. A negative id sends the sheet through
                                        // `onReset()` instead.
                                        if (sprite.resourceId >= 0) {
                                            try {
                                                // A null bitmap is only logged. The sheet stays as
                                                // it was and is not marked visible.
                                                Bitmap bitmap = loader.game.loadBitmap(sprite.resourceId);
                                                if (bitmap == null) {
                                                    GameEngine.log();
                                                } else {
                                                    // Bitmap pixels -> RGBA byte[] extraction
                                                    int w = bitmap.getWidth();
                                                    int h = bitmap.getHeight();
                                                    int[] src = new int[w * h];
                                                    bitmap.getPixels(src, 0, w, 0, 0, w, h);
                                                    SpriteSheet.Frame frame = sprite.createFrame(0, w, h);
                                                    byte[] target = frame.pixels;
                                                    int width = frame.width, height = frame.height;
                                                    int destIdx = 0;
                                                    for (int y = 0; y < height; y++) {
                                                        // Each output row starts at `y * width` in the
                                                        // source. `destIdx` advances 4 bytes per pixel
                                                        // across the whole frame.
                                                        int srcIdx = y * width;
                                                        for (int x = 0; x < width; x++) {
                                                            int color = src[srcIdx++];
                                                            // Repacks ARGB into R, G, B, A byte order. For
                                                            // example, 0x80FF4020 becomes the bytes FF, 40, 20,
                                                            // 80.
                                                            target[destIdx++] = (byte) ((color >> 16) & 0xFF);
                                                            target[destIdx++] = (byte) ((color >> 8) & 0xFF);
                                                            target[destIdx++] = (byte) (color & 0xFF);
                                                            target[destIdx++] = (byte) ((color >> 24) & 0xFF);
                                                        }
                                                    }
                                                    // Marks the sheet visible only after all of its
                                                    // pixels are written.
                                                    sprite.visible = true;
                                                }
                                            } catch (Exception ignored) {
                                                GameEngine.log();
                                            }
                                        } else {
                                            try {
                                                // A failed reset is logged and tried a second time.
                                                // A second failure is only logged.
                                                sprite.onReset();
                                            } catch (Exception ignored) {
                                                GameEngine.log();
                                                try {
                                                    sprite.onReset();
                                                } catch (Exception ignoredAgain) {
                                                    GameEngine.log();
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                }
                                // Bumped once after the whole upload, not once per sheet, so
                                // readers of `textureVersion` see one change per upload pass.
                                loader.game.rendererState.textureVersion++;
                            } catch (Exception ignored) {
                                GameEngine.log();
                            }
                            // Set outside the upload's try block, so a failed upload is not
                            // retried. This flag also gates the restart handling below.
                            loader.enabled = true;
                        }
                    } catch (Exception ignored) {
                        GameEngine.log();
                    }
                    try {
                        GlRenderer renderer = engine.renderer;
                        // When the game reports a viewport change, the renderer's origin is copied
                        // from the current view width and height.
                        if (renderer.game.viewportChanged) {
                            renderer.originX = renderer.viewWidth;
                            renderer.originY = renderer.viewHeight;
                        }
                    } catch (Exception ignored) {
                        GameEngine.log();
                    }
                    try {
                        GameScreen timer = engine.screen;
                        // Frame pacing: about 16 ms per frame, never sleeping longer than 500 ms
                        try {
                            // Paces frames at about 16 ms. With 10 ms since the last frame, it
                            // sleeps 6 ms and then measures the real elapsed time, for example 16
                            // or 17 ms.
                            long now = System.currentTimeMillis();
                            long sleepTime = 16L - (now - timer.startTime);
                            if (timer.startTime > 0L && sleepTime > 0L) {
                                // The 500 ms cap only comes into play if the clock has moved
                                // backwards, which makes `now - startTime` negative and the sleep
                                // time large.
                                sleepTime = sleepTime > 500L ? 500L : sleepTime;
                                try {
                                    Thread.sleep(sleepTime);
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                                now = System.currentTimeMillis();
                                timer.elapsedTime = now - timer.startTime;
                            } else {
                                // The first frame (`startTime` 0), and any frame already at or
                                // past 16 ms, is counted as exactly 16 ms. A stall therefore
                                // produces one normal step rather than one large jump.
                                timer.elapsedTime = 16L;
                            }
                            timer.startTime = now;
                            // Converts the elapsed milliseconds to seconds for the update code.
                            // For example, 16 ms gives a `deltaTime` of 0.016.
                            timer.deltaTime = timer.elapsedTime / 1000.0F;
                            timer.frame++;
                        } catch (Exception ignored) {
                            GameEngine.log();
                        }
                        // Mode 0 would make the `cases[timer.mode - 1]` lookups below read index
                        // -1, so an unset mode is moved to STARTUP first.
                        if (timer.mode == 0) {
                            GameEngine.log();
                            timer.mode = GameState.STARTUP;
                        }
                        try {
                            // A restart needs both the pending flag and a finished sprite upload.
                            // Until the upload is done, a pending restart simply waits.
                            if (timer.engine.rendererState.restartPending && timer.engine.toggle.enabled) {
                                // Replaces the whole renderer state object, so every flag held
                                // there starts fresh. The subsystems below are then rebuilt, each
                                // constructor receiving the engine.
                                timer.engine.rendererState = new GlRendererState();
                                final GameEngine e = timer.engine;
                                e.stats = new Counter();
                                e.physics = new Physics(e);
                                e.launcher = new Launcher(e);
                                e.soundManager = new SoundManager(e);
                                e.bounds = new Bounds();
                                e.input = new Input();
                                e.movingObjects = new Aimer(e);
                                e.inputState = new InputState(e);
                                e.spawner = new Spawner(e);
                                e.mapper = new CoordinateMapper(e);
                                e.pool = new ProjectilePool(e);
                                // Creates three particle pools, each sized to the projectile array
                                // of the freshly built pool, so every particle pool has one slot
                                // per projectile.
                                e.slots = new ParticlePool[3];
                                if (e.slots != null) {
                                    final int n = e.pool.projectiles.length;
                                    for (int i = 0; i < e.slots.length; ++i) {
                                        e.slots[i] = new ParticlePool(n);
                                    }
                                }
                                e.bubbleRef = null;
                                // Clears the three counters. In the shown code, scoreA counts
                                // shots fired, scoreB drives the colour drift in the spawner, and
                                // scoreC counts popped bubbles that were not flying.
                                timer.engine.scoreA = 0;
                                timer.engine.scoreB = 0;
                                timer.engine.scoreC = 0;
                                final Launcher launcher = timer.engine.launcher;
                                // The screen is marked not started while the board is torn down
                                // and rebuilt, and set back to started once the spawner is primed.
                                launcher.game.screen.started = false;
                                launcher.game.stats.points = 0;
                                try {
                                    // Empties the pool before `advance` moves the game to the
                                    // RESETTING phase.
                                    launcher.game.pool.count = 0;
                                    launcher.game.advance(false, GameEngine.Phase.RESETTING);
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                                try {
                                    launcher.game.reset();
                                    // A new board is built after `reset()`. A fresh projectile
                                    // pool then replaces the one created a few lines earlier.
                                    launcher.game.board = new Board(launcher.game);
                                    if (launcher.game.board == null) {
                                        GameEngine.log();
                                    }
                                    launcher.game.pool = new ProjectilePool(launcher.game);
                                    final Spawner spawner = launcher.game.spawner;
                                    try {
                                        spawner.tick = 0;
                                        spawner.timer = 0.0f;
                                        // `nextInt(2)` is 0 or 1, so `lastShotCount` becomes
                                        // either 300 or 325.
                                        spawner.lastShotCount = spawner.game.random.nextInt(2) * 25 + 300;
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                    try {
                                        spawner.kindRange = 3;
                                        // Picks the starting colour uniformly from 0 up to one
                                        // less than the number of sprite frames. `kindRange` is
                                        // set to 3.
                                        spawner.minKind = spawner.game.random.nextInt(spawner.game.sprites.frames.length);
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                                // Leaves the game unpaused and queues the PLAYING phase, which the
                                // mode switch below enters in this same pass.
                                launcher.game.screen.started = true;
                                launcher.game.screen.paused = false;
                                timer.engine.phase = GameState.PLAYING;
                                final Announcer announcer = timer.engine.announcer;
                                // Announces the move count by name, for example 7 moves plays
                                // "g7". Anything from 20 up plays "g20".
                                announcer.play((announcer.game.moves >= 20) ? "g20" : ("g".concat(String.valueOf(Integer.toString(announcer.game.moves)))));
                                // Cleared last. If an exception escapes the block before this
                                // line, the flag stays set and the restart runs again on the next
                                // pass.
                                timer.engine.rendererState.restartPending = false;
                            }
                        } catch (Exception ignored) {
                            GameEngine.log();
                        }
                        try {
                            // A level completed in an earlier pass becomes a LEVEL_COMPLETE phase
                            // request here.
                            if (timer.engine.rendererState.levelCompleted) {
                                timer.engine.rendererState.levelCompleted = false;
                                timer.engine.phase = GameState.LEVEL_COMPLETE;
                                final Preferences prefsRef = timer.engine.prefsRef;
                                try {
                                    // Passes the move count plus one to `persistValue`, together
                                    // with `true`.
                                    prefsRef.persistValue(prefsRef.game.moves + 1, true);
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                            }
                        } catch (Exception ignored) {
                            GameEngine.log();
                        }
                        try {
                            // Set by the two-second full-board check further down, so a failed
                            // level is reported on the pass after the one that detected it.
                            if (timer.engine.rendererState.levelFailed) {
                                timer.engine.rendererState.levelFailed = false;
                                timer.engine.phase = GameState.LEVEL_FAILED;
                            }
                        } catch (Exception ignored) {
                            GameEngine.log();
                        }
                        try {
                            // Turns a restart request into a pending restart. The restart block
                            // above reads it, so it runs on the next pass.
                            if (timer.engine.rendererState.restartRequested) {
                                timer.engine.rendererState.restartRequested = false;
                                timer.engine.rendererState.restartPending = true;
                            }
                        } catch (Exception ignored) {
                            GameEngine.log();
                        }
                        try {
                            // If several of these flags are set in one pass, the later checks
                            // overwrite `phase`. A menu request wins over a failure, and a failure
                            // wins over a completion.
                            if (timer.engine.rendererState.menuRequested) {
                                timer.engine.rendererState.menuRequested = false;
                                timer.engine.phase = GameState.MENU;
                                timer.engine.rendererState.menuShown = true;
                            }
                        } catch (Exception ignored) {
                            GameEngine.log();
                        }
                        // Enter a newly requested mode
                        if (timer.engine.phase != 0) {
                            try {
                                timer.mode = timer.engine.phase;
                                timer.engine.phase = 0;
                                // Mode numbers are translated into case numbers through
                                // `ModeSwitch.cases`. The entry actions here and the per-frame
                                // cases below both use this mapping.
                                switch (TimerState.ModeSwitch.cases[timer.mode - 1]) {
                                    case 2: {
                                        // Entering this mode unpauses rendering and unfreezes the
                                        // layout.
                                        final AdController ads = timer.ads;
                                        try {
                                            ads.game.rendererState.paused = false;
                                            ads.game.rendererState.layoutFrozen = false;
                                        } catch (Exception ignored) {
                                            GameEngine.log();
                                        }
                                        break;
                                    }
                                    case 3: {
                                        final ScoreKeeper score = timer.score;
                                        try {
                                            score.game.rendererState.overlayVisible = true;
                                        } catch (Exception ignored) {
                                            GameEngine.log();
                                        }
                                        break;
                                    }
                                    case 4: {
                                        final TimerState tick = timer.timer;
                                        try {
                                            // Records the entry time. This mode's per-frame case
                                            // later passes it to `GameEngine.random` to decide
                                            // when to request a restart.
                                            tick.startTime = System.currentTimeMillis();
                                        } catch (Exception ignored) {
                                            GameEngine.log();
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } catch (Exception ignored) {
                                GameEngine.log();
                            }
                        }
                        // Per-frame work of the current mode
                        try {
                            // Runs the current mode's work every pass, including the pass in which
                            // the mode was just entered.
                            switch (TimerState.ModeSwitch.cases[timer.mode - 1]) {
                                case 1: {
                                    // This mode only keeps rendering paused and the layout frozen.
                                    timer.engine.rendererState.paused = true;
                                    timer.engine.rendererState.layoutFrozen = true;
                                    break;
                                }
                                case 2: {
                                    final AdController ads = timer.ads;
                                    try {
                                        // A pause request shows the overlay and queues the PAUSED
                                        // phase, which is entered on the next pass.
                                        if (ads.game.rendererState.pauseRequested) {
                                            ads.game.rendererState.pauseRequested = false;
                                            ads.game.rendererState.overlayVisible = true;
                                            ads.game.phase = GameState.PAUSED;
                                        }
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                    if (timer.engine.skipRequested) {
                                        timer.engine.skipRequested = false;
                                    }
                                    // While zooming, zoom is multiplied by `zoomFactor` on each
                                    // pass. The layout step keeps the result between 0.25 and 1.
                                    if (timer.engine.zooming) {
                                        timer.engine.mapper.zoom = timer.engine.mapper.zoom * timer.engine.zoomFactor;
                                    }
                                    if (timer.engine.delayRequested) {
                                        timer.engine.delayRequested = false;
                                        // A delay request starts a half-second freeze. With a
                                        // `deltaTime` of 0.016, that is about 32 passes.
                                        timer.engine.startDelay = 0.5F;
                                    }
                                    try {
                                        // The simulation is skipped while rendering is paused,
                                        // while there is no aimer, while the start delay runs and
                                        // while zooming.
                                        boolean frozen = timer.engine.rendererState.paused || timer.engine.movingObjects == null;
                                        if (timer.engine.startDelay > 0.0F) {
                                            timer.engine.startDelay -= timer.deltaTime;
                                            frozen = true;
                                        }
                                        if (timer.engine.zooming) {
                                            frozen = true;
                                        }
                                        if (!frozen) {
                                            try {
                                                final Spawner spawner = timer.engine.spawner;
                                                try {
                                                    // The spawner's timer advances by the frame time. A
                                                    // `tick` of 0 starts a wave.
                                                    float delta = spawner.game.screen.deltaTime;
                                                    spawner.timer += delta;
                                                    if (spawner.tick == 0) {
                                                        try {
                                                            spawner.spawnWave();
                                                        } catch (Exception ignored) {
                                                            GameEngine.log();
                                                        }
                                                    }
                                                    int effectCount = spawner.patterns.length;
                                                    boolean anyActive = false;
                                                    for (int i = 0; i < effectCount; i++) {
                                                        Spawner.Pattern effect = spawner.patterns[i];
                                                        if (effect != null) {
                                                            try {
                                                                // Each active pattern is updated. If none is active
                                                                // after the loop, a new wave is spawned so the board
                                                                // keeps receiving bubbles.
                                                                if (effect.active) {
                                                                    effect.update();
                                                                    anyActive = true;
                                                                }
                                                            } catch (Exception ignored) {
                                                                GameEngine.log();
                                                            }
                                                        }
                                                    }
                                                    if (!anyActive) {
                                                        spawner.spawnWave();
                                                    }
                                                    // Every 10 points the spawn color drifts
                                                    if (spawner.game.scoreB > spawner.lastScore + 10.0F) {
                                                        spawner.lastScore = spawner.game.scoreB;
                                                        try {
                                                            int colorIndex = spawner.minKind + 1 - spawner.game.random.nextInt(3);
                                                            int colorCount = spawner.game.sprites.frames.length;
                                                            // A negative index is wrapped by adding the colour
                                                            // count, at most 11 times. For example, `minKind` 0
                                                            // minus 1 with 5 colours becomes 4, and 4 % 5 is
                                                            // still 4.
                                                            for (int tries = 0; tries < 11 && colorIndex < 0; colorIndex += colorCount, tries++) {
                                                            }
                                                            spawner.minKind = colorIndex % spawner.game.sprites.frames.length;
                                                        } catch (Exception ignored) {
                                                            GameEngine.log();
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                    GameEngine.log();
                                                }

                                                final Aimer updater = timer.engine.movingObjects;
                                                try {
                                                    // The board is reset before the per-bubble pass, and
                                                    // `board.step()` runs again after each bubble moves.
                                                    updater.game.board.reset();
                                                } catch (Exception ignored) {
                                                    GameEngine.log();
                                                }
                                                try {
                                                    // Counts live bubbles whose `launchState` is 0. The
                                                    // level-complete check further down waits for this
                                                    // count to reach 0.
                                                    updater.activeCount = 0;
                                                    Projectile[] bubbles = updater.game.pool.projectiles;
                                                    int count = updater.game.pool.count;
                                                    for (int index = 0; index < count; index++) {
                                                        try {
                                                            updater.current = bubbles[index];
                                                            // Kind 0 marks an empty pool slot, and empty slots
                                                            // are skipped.
                                                            if (updater.current.kind == 0) {
                                                                continue;
                                                            }
                                                            // A bubble with no health left is cleared back to an
                                                            // empty, idle slot with no points. This is how
                                                            // popped bubbles and spent shots leave the board.
                                                            if (updater.current.health <= 0) {
                                                                Projectile cleared = updater.current;
                                                                cleared.kind = 0;
                                                                cleared.overlay = Overlay.NONE;
                                                                cleared.marked = false;
                                                                cleared.transformable = false;
                                                                cleared.attached = false;
                                                                cleared.falling = false;
                                                                cleared.dropped = false;
                                                                cleared.dropCount = 0;
                                                                cleared.health = 0;
                                                                cleared.launchState = 0;
                                                                cleared.popState = PopState.IDLE;
                                                                cleared.popTimer = 0.0F;
                                                                cleared.stop();
                                                                cleared.points = 0;
                                                            }
                                                            if (updater.current.launchState == 0) {
                                                                updater.activeCount++;
                                                            }
                                                            final Physics prepared = updater.game.physics;
                                                            prepared.current = updater.current;
                                                            // Stores the bubble's predicted position after this
                                                            // frame, along with its squared radius, in the
                                                            // shared physics object.
                                                            prepared.nextX = prepared.current.x + prepared.current.velocityX * prepared.game.screen.deltaTime;
                                                            prepared.nextY = prepared.current.y + prepared.current.velocityY * prepared.game.screen.deltaTime;
                                                            prepared.radiusSquared = prepared.current.radius * prepared.current.radius;
                                                            prepared.offsetX = 0.0F;
                                                            prepared.offsetY = 0.0F;
                                                            final Physics physics = updater.game.physics;
                                                            // Bubbles whose last position is NaN are not moved
                                                            // or collided.
                                                            if (physics.current != null && physics.current.kind != 0
                                                                    && !Float.isNaN(physics.current.lastX)
                                                                    && !Float.isNaN(physics.current.lastY)) {
                                                                // Each frame subtracts `board.speed` times
                                                                // `deltaTime` from the vertical velocity, then
                                                                // clears the contact list for this bubble.
                                                                physics.current.addVelocity(0.0F, physics.game.board.speed * -1.0F * physics.game.screen.deltaTime);
                                                                physics.contactCount = 0;
                                                                physics.radiusSquared = physics.current.radius * physics.current.radius;
                                                                physics.updateCheckPoint();
                                                                Projectile[] others = physics.game.pool.projectiles;
                                                                int otherCount = physics.game.pool.count;
                                                                for (int j = 0; j < otherCount; j++) {
                                                                    try {
                                                                        physics.other = others[j];
                                                                        Projectile other = physics.other;
                                                                        boolean skip;
                                                                        if (other.kind != 0) {
                                                                            // Empty slots are ignored, and so are transformable
                                                                            // bubbles that are transforming or transformed.
                                                                            // Flying bubbles and the bubble itself are excluded
                                                                            // as collision partners too.
                                                                            skip = other.transformable && (other.transformed || other.transforming);
                                                                        } else {
                                                                            skip = true;
                                                                        }
                                                                        if (!skip && (physics.other.launchState != 1 && physics.other != physics.current)) {
                                                                            physics.bounced = false;
                                                                            physics.touching = false;
                                                                            physics.resolved = false;
                                                                            // All three motion types share the same collision
                                                                            // code.
                                                                            switch (Physics.MotionSwitch.cases[physics.current.motionType - 1]) {
                                                                                case 1:
                                                                                case 2:
                                                                                case 3:
                                                                                    // A bubble that is not flying only reacts to others
                                                                                    // while it is moving and the other has a non-zero
                                                                                    // radius.
                                                                                    if (physics.current.launchState == 0) {
                                                                                        if (physics.current.speed != 0.0F) {
                                                                                            if (physics.other.radius == 0.0F) {
                                                                                                break;
                                                                                            }
                                                                                            // Distances are measured from the physics checkpoint
                                                                                            // to the other bubble's centre. A contact needs a
                                                                                            // non-zero distance no greater than the sum of the
                                                                                            // radii.
                                                                                            float dx = physics.other.x - physics.checkX;
                                                                                            float dy = physics.other.y - physics.checkY;
                                                                                            float distSq = dx * dx + dy * dy;
                                                                                            float reach = physics.other.radius + physics.current.radius;
                                                                                            if (distSq != 0.0F && !(distSq > reach * reach)) {
                                                                                                physics.touching = true;
                                                                                                if (!physics.resolved) {
                                                                                                    float dist = (float) Math.sqrt(distSq);
                                                                                                    if (dist == 0.0F) {
                                                                                                        physics.bounced = true;
                                                                                                        break;
                                                                                                    }
                                                                                                    float nx = dx / dist;
                                                                                                    float ny = dy / dist;
                                                                                                    float overlap = physics.current.radius + physics.other.radius - dist;
                                                                                                    // Deep overlap bounces, shallow overlap pushes apart
                                                                                                    if (overlap / physics.other.radius >= 0.33F) {
                                                                                                        physics.bounced = true;
                                                                                                        float dot = physics.current.velocityX * nx + physics.current.velocityY * ny;
                                                                                                        // Reflects only when the velocity points toward the
                                                                                                        // other bubble, meaning the dot product with the
                                                                                                        // normal is positive.
                                                                                                        if (!(dot < 0.0F) && dot != 0.0F) {
                                                                                                            if (dot == 1.0F) {
                                                                                                                physics.current.stop();
                                                                                                                break;
                                                                                                            }
                                                                                                            float twice = dot * 2.0F;
                                                                                                            float reflectX = physics.current.velocityX - nx * twice;
                                                                                                            float reflectY = physics.current.velocityY - twice * ny;
                                                                                                            // Head-on hits keep full speed, because `dot` equals
                                                                                                            // `speed` and the damping is 1. A glancing hit at
                                                                                                            // 0.2 of the speed keeps 1 - 0.8 × 0.65 = 0.48 of
                                                                                                            // the reflected velocity.
                                                                                                            float damping = 1.0F
                                                                                                                    - (1.0F - dot / (physics.current.speed * 1.0F)) * 0.65F;
                                                                                                            physics.current.setVelocity(reflectX * damping, reflectY * damping);
                                                                                                        }
                                                                                                        break;
                                                                                                    }
                                                                                                    // A shallow overlap nudges the bubble away instead
                                                                                                    // of bouncing it. For radii 10 and 10 at distance
                                                                                                    // 18, the overlap is 2, so `push` is 0.5 × 4 × 0.016
                                                                                                    // = 0.032 per unit of offset.
                                                                                                    float push = 0.5F * overlap * overlap * physics.game.screen.deltaTime;
                                                                                                    physics.current.addVelocity(-dx * push, -dy * push);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                        // Every path for a non-flying bubble leaves the
                                                                                        // switch here or earlier, so only flying bubbles
                                                                                        // reach the contact recording below.
                                                                                        break;
                                                                                    }
                                                                                    // Flying bubbles bounce on any contact. With damping
                                                                                    // 0.3, a glancing hit at 0.2 of the speed keeps 1 -
                                                                                    // 0.8 × 0.3 = 0.76 of the reflected velocity.
                                                                                    if (physics.current.speed != 0.0F && physics.other.radius != 0.0F) {
                                                                                        float dx = physics.other.x - physics.checkX;
                                                                                        float dy = physics.other.y - physics.checkY;
                                                                                        float distSq = dx * dx + dy * dy;
                                                                                        float reach = physics.other.radius + physics.current.radius;
                                                                                        if (distSq != 0.0F && !(distSq > reach * reach)) {
                                                                                            physics.touching = true;
                                                                                            physics.bounced = true;
                                                                                            float dist = (float) Math.sqrt(distSq);
                                                                                            if (!(dist <= 0.0F)) {
                                                                                                float nx = dx / dist;
                                                                                                float ny = dy / dist;
                                                                                                float dot = physics.current.velocityX * nx + physics.current.velocityY * ny;
                                                                                                if (!(dot < 0.0F) && dot != 0.0F) {
                                                                                                    if (dot == 1.0F) {
                                                                                                        physics.current.stop();
                                                                                                    } else {
                                                                                                        float twice = dot * 2.0F;
                                                                                                        float reflectX = physics.current.velocityX - nx * twice;
                                                                                                        float reflectY = physics.current.velocityY - twice * ny;
                                                                                                        float damping = 1.0F
                                                                                                                - (1.0F - dot / (physics.current.speed * 1.0F)) * 0.3F;
                                                                                                        float newVelocityX = reflectX * damping;
                                                                                                        float newVelocityY = reflectY * damping;
                                                                                                        physics.current.setVelocity(newVelocityX, newVelocityY);
                                                                                                        // The bubble that was hit is pushed back with 0.3 of
                                                                                                        // the flying bubble's new velocity, in the opposite
                                                                                                        // direction.
                                                                                                        physics.other.addVelocity(-newVelocityX * 0.3F, -newVelocityY * 0.3F);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // Contacts beyond the capacity of `contacts` are
                                                                                    // still bounced but not recorded, so they cause no
                                                                                    // marking or damage.
                                                                                    if (physics.touching && physics.contactCount < physics.contacts.length) {
                                                                                        Physics.Contact contact = physics.contacts[physics.contactCount++];
                                                                                        contact.bounced = physics.bounced;
                                                                                        contact.bubble = physics.other;
                                                                                    }
                                                                                    break;
                                                                                default:
                                                                                    GameEngine.log();
                                                                                    break;
                                                                            }
                                                                        }
                                                                    } catch (Exception ignored) {
                                                                        GameEngine.log();
                                                                    }
                                                                }
                                                                physics.updateCheckPoint();
                                                                // Position is integrated only if the position and
                                                                // velocity are not NaN. A NaN bubble is only logged
                                                                // and stays where it is.
                                                                if (!Float.isNaN(physics.current.x) && !Float.isNaN(physics.current.y)
                                                                        && !Float.isNaN(physics.current.velocityX)
                                                                        && !Float.isNaN(physics.current.velocityY)) {
                                                                    physics.current.x += physics.offsetX + physics.current.velocityX * physics.game.screen.deltaTime;
                                                                    physics.current.y += physics.offsetY + physics.current.velocityY * physics.game.screen.deltaTime;
                                                                    physics.game.board.step();
                                                                    try {
                                                                        // A flying bubble marks same-colored contacts and damages the others
                                                                        if (physics.current.launchState != 0) {
                                                                            int contactTotal = physics.game.physics.contactCount;
                                                                            for (int c = 0; c < contactTotal; c++) {
                                                                                Physics.Contact contact = physics.game.physics.contacts[c];
                                                                                if (contact.bubble.colorGroup == physics.current.colorGroup) {
                                                                                    if (contact.bubble.popState == PopState.IDLE) {
                                                                                        contact.bubble.popState = PopState.MARKED;
                                                                                        physics.current.popState = PopState.MARKED;
                                                                                    }
                                                                                } else {
                                                                                    contact.bubble.health--;
                                                                                    if (contact.bubble.health == 0) {
                                                                                        // Points are credited only on the hit that takes the
                                                                                        // bubble's health to zero.
                                                                                        physics.game.stats.points += contact.bubble.points;
                                                                                    }
                                                                                }
                                                                                // Each contact costs the shot one health, and shots
                                                                                // start with 2. A shot touching three bubbles in one
                                                                                // frame ends at -1 and is cleared on the next pass.
                                                                                physics.current.health--;
                                                                            }
                                                                        }
                                                                    } catch (Exception ignored) {
                                                                        GameEngine.log();
                                                                    }
                                                                } else {
                                                                    GameEngine.log();
                                                                }
                                                            }
                                                            try {
                                                                // The pop state machine. Case 1 arms the timer and
                                                                // case 2 counts it down. Case 3, or case 2 once the
                                                                // timer runs out, falls through to the popping
                                                                // logic. Any other state skips the rest of this
                                                                // bubble.
                                                                switch (MovingObject.PopSwitch.cases[updater.current.popState - 1]) {
                                                                    case 1:
                                                                        // The timer is 1/12 of a second. With a `deltaTime`
                                                                        // of 0.016, the countdown goes non-positive on its
                                                                        // sixth pass.
                                                                        updater.current.popTimer = 0.083333336F;
                                                                        updater.current.popState = PopState.POPPING;
                                                                        continue;
                                                                    case 2:
                                                                        updater.current.popTimer -= updater.game.screen.deltaTime;
                                                                        if (!(updater.current.popTimer > 0.0F)) {
                                                                            updater.current.popState = PopState.POPPED;
                                                                            break;
                                                                        }
                                                                        continue;
                                                                    case 3:
                                                                        break;
                                                                    default:
                                                                        continue;
                                                                }
                                                                // A popped bubble marks touching bubbles of its color
                                                                Projectile[] neighbours = updater.game.pool.projectiles;
                                                                int neighbourCount = updater.game.pool.count;
                                                                float centerX = updater.current.x;
                                                                float centerY = updater.current.y;
                                                                // Neighbours within 1.28 times this bubble's radius
                                                                // plus their own radius are caught. Only non-empty,
                                                                // non-flying, idle bubbles of the same colour are
                                                                // affected.
                                                                float popRadius = updater.current.radius * 1.28F;
                                                                for (int k = 0; k < neighbourCount; k++) {
                                                                    try {
                                                                        if (k != updater.current.index) {
                                                                            Projectile neighbour = neighbours[k];
                                                                            if (neighbour.kind != 0 && (neighbour.launchState != 1
                                                                                    && (neighbour.popState == PopState.IDLE && neighbour.colorGroup == updater.current.colorGroup))) {
                                                                                float dx = centerX - neighbour.x;
                                                                                float dy = centerY - neighbour.y;
                                                                                float reach = neighbour.radius + popRadius;
                                                                                if (!(dx * dx + dy * dy > reach * reach)) {
                                                                                    neighbour.popState = PopState.MARKED;
                                                                                    // Points carry along the chain. If A pops with 10
                                                                                    // points, a neighbour B it marks gains 10 on top of
                                                                                    // its own, and B passes its total on when it pops.
                                                                                    neighbour.points += updater.current.points;
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception ignored) {
                                                                        GameEngine.log();
                                                                    }
                                                                }
                                                                // Zero health gets the bubble cleared at the top of
                                                                // the next pass. Its points are credited now.
                                                                updater.current.health = 0;
                                                                updater.game.stats.points += updater.current.points;
                                                                if (updater.current.launchState == 0) {
                                                                    // Only pops of bubbles that were not flying are
                                                                    // counted in scoreC.
                                                                    updater.game.scoreC++;
                                                                }
                                                            } catch (Exception ignored) {
                                                                GameEngine.log();
                                                            }
                                                        } catch (Exception ignored) {
                                                            GameEngine.log();
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                    GameEngine.log();
                                                }
                                                // The level fails when the board's top zones stay full
                                                // for two seconds, longer than a new wave takes to fall
                                                // through them.
                                                if (timer.engine.board.isFinished()) {
                                                    timer.engine.rendererState.fullTime += timer.deltaTime;
                                                    if (timer.engine.rendererState.fullTime > 2.0F) {
                                                        timer.engine.rendererState.levelFailed = true;
                                                    }
                                                } else {
                                                    timer.engine.rendererState.fullTime = 0.0F;
                                                }

                                                final Aimer handler = timer.engine.movingObjects;
                                                try {
                                                    // The firing cooldown only runs down while no bubble
                                                    // is loaded.
                                                    if (handler.game.input.loadedBubble == null) {
                                                        handler.game.input.cooldown -= handler.game.screen.deltaTime;
                                                    } else if (handler.game.input.loadedBubble.kind == 0 || handler.game.input.loadedBubble.health == 0) {
                                                        GameEngine.log();
                                                    }
                                                } catch (Exception ignored) {
                                                    GameEngine.log();
                                                }
                                                try {
                                                    // Every active touch pointer is handled on the same
                                                    // pass. A press inside the colour strip only selects
                                                    // a colour and fires nothing.
                                                    BubbleState[] touches = handler.game.pointers;
                                                    int touchCount = touches.length;
                                                    for (int t = 0; t < touchCount; t++) {
                                                        try {
                                                            BubbleState touch = touches[t];
                                                            if (touch.active) {
                                                                if (touch.pressed) {
                                                                    final InputState picker = handler.game.inputState;
                                                                    float touchX = touch.x;
                                                                    float touchY = touch.y;
                                                                    try {
                                                                        picker.picked = false;
                                                                        // The strip covers x up to `itemWidth`. The slot is
                                                                        // `(y - offset) / itemHeight`, truncated toward
                                                                        // zero. For example, with offset 50, height 100 and
                                                                        // y 380, the slot is 3. Only slots 0 to 6 count.
                                                                        if (!(touchX > picker.itemWidth) && picker.itemHeight != 0.0F) {
                                                                            int slot = (int) ((touchY - picker.offset) / picker.itemHeight);
                                                                            if (slot >= 0 && slot < 7) {
                                                                                picker.game.selectedColor = slot;
                                                                                picker.picked = true;
                                                                            }
                                                                        }
                                                                    } catch (Exception ignored) {
                                                                        GameEngine.log();
                                                                    }
                                                                    if (handler.game.inputState.picked) {
                                                                        continue;
                                                                    }
                                                                }
                                                                // Fire a bubble toward the touch point. A board not
                                                                // laid out yet (scale 0, as after a restart) fires
                                                                // nothing, since its target can't be mapped.
                                                                if (touch.pressed && handler.game.input.cooldown <= 0.0F && handler.game.mapper.scale != 0.0F) {
                                                                    handler.game.input.cooldown = 0.1F;
                                                                    float touchX = touch.x;
                                                                    float touchY = touch.y;
                                                                    handler.game.input.cooldown = 0.1F;
                                                                    // The shot takes the currently selected colour, the
                                                                    // sprite sheet's current index, a radius of 0.4
                                                                    // times the board margin and 2 health.
                                                                    byte color = (byte) handler.game.selectedColor;
                                                                    final Spawner shotSpawner = handler.game.spawner;
                                                                    int kind = ShotType.PROJECTILE;
                                                                    // scoreA counts every shot fired.
                                                                    shotSpawner.game.scoreA++;
                                                                    shotSpawner.spawnProjectile(kind);
                                                                    shotSpawner.lastSpawned.spriteIndex = (byte) shotSpawner.game.sprites.index;
                                                                    shotSpawner.lastSpawned.colorGroup = color;
                                                                    shotSpawner.lastSpawned.launchState = 1;
                                                                    shotSpawner.lastSpawned.radius = shotSpawner.game.board.margin * 0.4F;
                                                                    shotSpawner.lastSpawned.health = 2;
                                                                    Projectile shot = shotSpawner.lastSpawned;
                                                                    handler.game.input.loadedBubble = shot;
                                                                    // The shot starts at the launcher origin that the
                                                                    // layout step stored in `input`.
                                                                    shot.x = handler.game.input.originX;
                                                                    shot.y = handler.game.input.originY;
                                                                    shot.launchState = 1;
                                                                    final CoordinateMapper mapperX = handler.game.mapper;
                                                                    // Turns the touch point into board coordinates by
                                                                    // removing the screen offset, dividing by the scale
                                                                    // and adding the board origin.
                                                                    float targetX = (touchX - mapperX.offsetX) / mapperX.scale + mapperX.originX;
                                                                    final CoordinateMapper mapperY = handler.game.mapper;
                                                                    float targetY = (touchY - mapperY.offsetY) / mapperY.scale + mapperY.originY;
                                                                    if (shot != null) {
                                                                        float dx = targetX - shot.x;
                                                                        float dy = targetY - shot.y;
                                                                        float length = (float) Math.sqrt(dx * dx + dy * dy);
                                                                        // Aims along the unit vector from the launcher to
                                                                        // the target. `board.height` is passed as the third
                                                                        // argument to `setMotion`. The loaded bubble is
                                                                        // released right away.
                                                                        shot.setMotion(dx / length, dy / length, handler.game.board.height);
                                                                        shot.launchState = 1;
                                                                        handler.game.input.loadedBubble = null;
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception ignored) {
                                                            GameEngine.log();
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                    GameEngine.log();
                                                }
                                            } catch (Exception ignored) {
                                                GameEngine.log();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                    // Completion waits until no non-flying bubbles remain, then
                                    // counts down `fade` before flagging the level
                                    // complete.
                                    if (timer.ended && timer.engine.movingObjects.activeCount == 0) {
                                        timer.fade -= timer.deltaTime;
                                        if (timer.fade < 0.0F) {
                                            timer.ended = false;
                                            timer.engine.rendererState.levelCompleted = true;
                                        }
                                    }
                                    // At the end of each pass in this mode, rendering pause and
                                    // layout freeze follow the screen's running state.
                                    boolean notRunning = !timer.engine.screen.isRunning();
                                    timer.engine.rendererState.paused = notRunning;
                                    timer.engine.rendererState.layoutFrozen = notRunning;
                                    break;
                                }
                                case 3: {
                                    final ScoreKeeper score = timer.score;
                                    try {
                                        // This mode only keeps rendering paused and the layout
                                        // frozen.
                                        score.game.rendererState.paused = true;
                                        score.game.rendererState.layoutFrozen = true;
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                    break;
                                }
                                case 4: {
                                    final TimerState tick = timer.timer;
                                    try {
                                        tick.game.rendererState.paused = true;
                                        tick.game.rendererState.layoutFrozen = true;
                                        // Stores the value `GameEngine.random` returns for the
                                        // recorded entry time. Above 0.333, a restart is
                                        // requested: it becomes pending on the next pass and runs
                                        // on the pass after that.
                                        tick.elapsed = GameEngine.random(tick.startTime);
                                        if (tick.elapsed > 0.333F) {
                                            tick.game.rendererState.restartRequested = true;
                                        }
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                    break;
                                }
                                case 5: {
                                    // Switches straight to MENU through `mode` rather than
                                    // `phase`, so no entry action runs.
                                    timer.mode = GameState.MENU;
                                    timer.engine.rendererState.paused = true;
                                    timer.engine.rendererState.layoutFrozen = true;
                                    break;
                                }
                                case 6: {
                                    final AudioController audio = timer.audio;
                                    try {
                                        audio.game.rendererState.paused = true;
                                        audio.game.rendererState.layoutFrozen = true;
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                    break;
                                }
                                case 7: {
                                    final LevelCompletedPanel panel = timer.engine.levelCompleted;
                                    try {
                                        panel.game.rendererState.paused = true;
                                        panel.game.rendererState.layoutFrozen = true;
                                        // Keeps the panel frozen and stores, in `value`, what
                                        // `GameEngine.random` returns for `shownAt`.
                                        panel.value = GameEngine.random(panel.shownAt);
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (Exception ignored) {
                            GameEngine.log();
                        }
                        // Map the board into screen space for drawing
                        layout:
                        if (!timer.engine.rendererState.layoutFrozen && timer.engine.mapper != null) {
                            try {
                                try {
                                    // Keeps zoom between 0.25 and 1, which also bounds the effect
                                    // of the multiply applied while zooming.
                                    if (timer.engine.mapper.zoom < 0.25F) {
                                        timer.engine.mapper.zoom = 0.25F;
                                    } else if (timer.engine.mapper.zoom > 1.0F) {
                                        timer.engine.mapper.zoom = 1.0F;
                                    }
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                                final CoordinateMapper mapper = timer.engine.mapper;
                                try {
                                    // Layout is skipped when the view has no width or the board is
                                    // missing or has no width, so the scale division below always
                                    // has a sized board.
                                    if (mapper.game.renderer.viewWidth == 0.0F) {
                                        break layout;
                                    }
                                    if (mapper.game.board == null) {
                                        break layout;
                                    }
                                    if (mapper.game.board.width <= 0.0F) {
                                        break layout;
                                    }
                                    // Centres the board in the view. The scale fits the board
                                    // height into the view height minus an `itemWidth` margin on
                                    // each side. For example, (1920 - 2 × 160) / 800 gives 2.
                                    mapper.offsetX = mapper.game.renderer.viewWidth / 2.0F;
                                    mapper.offsetY = mapper.game.renderer.viewHeight / 2.0F;
                                    mapper.originX = mapper.game.board.width / 2.0F;
                                    mapper.originY = mapper.game.board.height / 2.0F;
                                    float margin = mapper.game.inputState.itemWidth;
                                    mapper.scale = (mapper.game.renderer.viewHeight - margin * 2.0F) / mapper.game.board.height;
                                    // The game is put into the DRAWING phase while draw entries
                                    // are written. A separate try below then returns it to IDLE
                                    // even if writing them throws.
                                    mapper.game.advance(false, GameEngine.Phase.DRAWING);
                                    if (mapper.game.bubbleRef != null) {
                                        // The draw list's reference radius is the board margin in
                                        // screen units, and its position is board point (0, 0) on
                                        // screen.
                                        mapper.game.bubbleRef.radius = mapper.game.board.margin * mapper.scale;
                                        mapper.game.bubbleRef.x = mapper.toScreenX(0.0F);
                                        mapper.game.bubbleRef.y = mapper.toScreenY(0.0F);
                                        Projectile[] bubbles = mapper.game.pool.projectiles;
                                        int count = mapper.game.pool.count;
                                        for (int i = 0; i < count; i++) {
                                            Projectile bubble = bubbles[i];
                                            try {
                                                QuadSprite entry = mapper.game.bubbleRef.entries[i];
                                                // Each pool slot has a matching draw entry at the
                                                // same index. An empty bubble gets `active` 0 and
                                                // keeps its old bounds.
                                                entry.active = bubble.kind;
                                                if (bubble.kind != 0) {
                                                    float left = bubble.x - bubble.radius;
                                                    float right = bubble.x + bubble.radius;
                                                    float top = bubble.top();
                                                    float bottom = bubble.bottom();
                                                    float screenLeft = mapper.toScreenX(left);
                                                    float screenRight = mapper.toScreenX(right);
                                                    float screenTop = mapper.toScreenY(top);
                                                    float screenBottom = mapper.toScreenY(bottom);
                                                    int sprite = bubble.spriteIndex;
                                                    // A transformable bubble that is transforming or
                                                    // transformed is drawn with its transformed sprite.
                                                    // Otherwise its own sprite index is used. The colour
                                                    // group selects the frame.
                                                    if (bubble.transformable && (bubble.transforming || bubble.transformed)) {
                                                        sprite = bubble.transformedSprite;
                                                    }
                                                    entry.left = screenLeft;
                                                    entry.right = screenRight;
                                                    entry.top = screenTop;
                                                    entry.bottom = screenBottom;
                                                    entry.groupIndex = sprite;
                                                    entry.frameIndex = bubble.colorGroup;
                                                    entry.layer = 2;
                                                }
                                            } catch (Exception ignored) {
                                                GameEngine.log();
                                            }
                                        }
                                        // The draw list length matches the pool count. Entries for
                                        // empty bubbles only get `active` 0.
                                        mapper.game.bubbleRef.count = count;
                                    }
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                                try {
                                    mapper.game.advance(false, GameEngine.Phase.IDLE);
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                                try {
                                    if (mapper.game.board != null) {
                                        // The launcher is drawn at 0.2 times `unitSize` on screen.
                                        // That size is also converted to board units, which gives
                                        // 0 when the scale is 0 instead of dividing by zero.
                                        float size = mapper.game.unitSize * 0.2F;
                                        mapper.game.input.worldSize = mapper.scale == 0.0F ? 0.0F : size / mapper.scale;
                                        // The launcher sits at the board's horizontal centre and
                                        // at its base margin. Shots fired on later passes start
                                        // from this point.
                                        mapper.game.input.originX = mapper.game.board.centerX;
                                        mapper.game.input.originY = mapper.game.board.baseMargin;
                                        mapper.game.input.screenX = mapper.toScreenX(mapper.game.input.originX);
                                        mapper.game.input.screenY = mapper.toScreenY(mapper.game.input.originY);
                                        mapper.game.input.screenSize = size;
                                    }
                                } catch (Exception ignored) {
                                    GameEngine.log();
                                }
                            } catch (Exception ignored) {
                                GameEngine.log();
                            }
                        }
                    } catch (Exception ignored) {
                        GameEngine.log();
                    }
                    try {
                        if (engine.soundManager != null) {
                            final SoundManager sounds = engine.soundManager;
                            try {
                                // The flag is cleared before `play` is called, so a failed play is
                                // not repeated. The sound plays at full volume on both channels,
                                // with priority 1, no looping and normal rate.
                                if (sounds.game.rendererState.soundPending) {
                                    sounds.game.rendererState.soundPending = false;
                                    int soundId = sounds.soundId;
                                    try {
                                        if (sounds.soundPool != null) {
                                            sounds.soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
                                        }
                                    } catch (Exception ignored) {
                                        GameEngine.log();
                                    }
                                }
                            } catch (Exception ignored) {
                                GameEngine.log();
                            }
                        }
                    } catch (Exception ignored) {
                        GameEngine.log();
                    }
                }
                // Draw and refresh requests are cleared on every pass that gets past the readiness
                // check, whether or not frame work ran.
                if (engine.drawRequested) {
                    engine.drawRequested = false;
                }
                if (engine.refreshRequested) {
                    engine.refreshRequested = false;
                }
            } catch (Exception ignored) {
                GameEngine.log();
            }
        }
    }
}
