/*
 * Builds and sets up MainActivity, then stands in for the device around the engine it holds. The
 * step method splits time into 16 ms frames. Each frame advances the main looper and, the first
 * time the surface view has a width, sends the renderer its surface callbacks. It then completes
 * pending sound loads, wakes the loop thread until screen.frame changes, and draws through the
 * renderer into RecordingGLES20. The touch, click, between and bubble helpers change the game and
 * then step. The state and draw methods turn the engine, its views and the recorded quads into
 * text.
 */
package com.elvifen.bubbleshootergame2019;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs MainActivity on Robolectric and does the device's part: it lets game time pass in 16 ms
 * frames, in each of which the game loop runs once and the renderer draws as the GL thread
 * would, completes sound loads, and feeds touches to the touch overlay.
 */
final class GameHost {
    /**
     * state() indexes MODES with game.screen.mode and COLOURS with colour numbers, so each order
     * must follow those values.
     */
    static final String[] MODES = {"INITIAL", "STARTUP", "PLAYING", "LEVEL_COMPLETE", "LEVEL_FAILED", "MENU", "PAUSED"};
    static final String[] COLOURS = {"red", "orange", "yellow", "green", "cyan", "blue", "purple"};
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final GameEngine game;
    final List<String> soundsPlayed = new ArrayList<>();
    /**
     * The newest started-activity intent seen by state(); it persists across later calls that find
     * none.
     */
    Intent lastStarted;
    /**
     * Set once the renderer's surface callbacks have been sent, so they are sent only once.
     */
    private boolean surface;
    /**
     * Keys are the pool's identity hash and the sample id, plus "played" for plays, so each load
     * completes once and each play is noted once, even after a new SoundPool reuses ids.
     */
    private final Set<String> soundsDone = new HashSet<>();

    GameHost() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = activity.game;
        // 0.2 s is round(0.2 / 0.016) = 13 frames for startup to run.
        step(0.2f);
    }

    /** Lets the given seconds of game time pass. */
    void step(float seconds) {
        // The frame count is seconds / 0.016 rounded, at least 1: 0.1 s gives 6 frames, 0.5 s
        // gives 31, 0.016 s gives 1.
        for (int i = Math.max(1, Math.round(seconds / 0.016f)); i > 0; i--) {
            frame();
        }
    }

    private void frame() {
        // Runs the main-looper work that falls due within the next 16 ms, such as UI posts and
        // animations.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        // Robolectric has no GL thread, so the host calls the surface callbacks itself, with null
        // GL objects, as soon as the view has been laid out.
        if (!surface && game.renderer.surfaceView != null && game.renderer.surfaceView.getWidth() > 0) {
            surface = true;
            game.renderer.onSurfaceCreated(null, null);
            game.renderer.onSurfaceChanged(null, game.renderer.surfaceView.getWidth(), game.renderer.surfaceView.getHeight());
        }
        completeSounds();
        // The loop thread is woken through its thread object's monitor and given up to 2000 tries
        // of about 1 ms each to advance screen.frame, so the host waits for it to do some work
        // before drawing.
        if (game.running && game.ready && game.surfaceReady && game.resumed && game.loopThread.running) {
            int before = game.screen.frame;
            for (int i = 0; i < 2000 && game.screen.frame == before; i++) {
                synchronized (game.loopThread.thread) {
                    game.loopThread.thread.notifyAll();
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // An interrupt ends the frame early, skipping the draw.
                    return;
                }
            }
        }
        // reset clears the quads first, so after each frame RecordingGLES20 holds only that
        // frame's draw.
        if (surface && game.resumed) {
            RecordingGLES20.reset();
            game.renderer.onDrawFrame(null);
        }
    }

    /** The sound pool's part: each load completes, and each sound played is noted by name. */
    private void completeSounds() {
        SoundManager sounds = game.soundManager;
        if (sounds == null || sounds.soundPool == null) {
            return;
        }
        ShadowSoundPool pool = shadowOf(sounds.soundPool);
        // idToRes is a private field of ShadowSoundPool, read by reflection, that maps sample ids
        // to resource ids.
        SparseIntArray loaded = ReflectionHelpers.getField(pool, "idToRes");
        for (int i = 0; i < loaded.size(); i++) {
            int resId = loaded.valueAt(i);
            String key = System.identityHashCode(sounds.soundPool) + ":" + loaded.keyAt(i);
            if (soundsDone.add(key)) {
                // Reports the load to the pool as successful, so the game sees its sounds as
                // loaded.
                pool.notifyResourceLoaded(resId, true);
            }
            if (pool.wasResourcePlayed(resId) && soundsDone.add(key + "played")) {
                // Notes the resource entry name, such as "g4", which the tests compare against.
                soundsPlayed.add(activity.getResources().getResourceEntryName(resId));
            }
        }
    }

    /** Starts the level stored in the preferences (as set before the host was made). */
    void play() throws Exception {
        // Waits up to 100 frames for PLAYING and returns quietly if it never comes.
        click("mainmenu_play");
        for (int i = 0; i < 100 && game.screen.mode != GameState.PLAYING; i++) {
            step(0.016f);
        }
    }

    /** Changes the game between two frames of the loop, which holds still meanwhile. */
    void between(Runnable change) throws InterruptedException {
        // With resumed false, frame() neither wakes the loop nor draws. The 60 ms sleep gives an
        // iteration already under way time to end before change runs on this thread.
        game.resumed = false;
        Thread.sleep(60);
        change.run();
        game.resumed = true;
    }

    /** Makes a settled bubble of the colour at (x, y) in board units. */
    Projectile bubble(int colour, float x, float y) {
        // Takes a PATTERN spawn from the spawner and overwrites its sprite sheet, colour, health
        // 3, points 10 and position.
        game.spawner.spawnProjectile(ShotType.PATTERN);
        Projectile p = game.spawner.lastSpawned;
        p.spriteIndex = (byte) game.sprites.index;
        p.colorGroup = (byte) colour;
        p.health = 3;
        p.points = 10;
        p.x = x;
        p.y = y;
        return p;
    }

    void touch(float x, float y, float seconds) {
        // The down and up events share one down time and are sent at (x, y) in screen pixels from
        // the top. The given seconds pass between them, then one more frame.
        View overlay = overlay();
        long down = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        step(seconds);
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        step(0.016f);
    }

    View overlay() {
        View overlay = game.renderer.surfaceView;
        android.view.ViewGroup parent = (android.view.ViewGroup) overlay.getParent();
        // The overlay is taken to be the last child of the surface view's parent, the one drawn on
        // top.
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    /** Clicks the view with id R.id.NAME; false if there is none. */
    boolean click(String name) throws Exception {
        // An unknown name makes getField throw NoSuchFieldException; false covers only an id whose
        // view is absent.
        View view = activity.findViewById(R.id.class.getField(name).getInt(null));
        if (view == null) {
            return false;
        }
        view.performClick();
        step(0.1f);
        return true;
    }

    boolean shows(int id) {
        View view = activity.findViewById(id);
        // A view that is visible but faded to alpha 0 counts as not shown.
        return view != null && view.isShown() && view.getAlpha() > 0.0f;
    }

    int bubbles(int colour) {
        int n = 0;
        for (int i = 0; game.pool != null && i < game.pool.count; i++) {
            Projectile p = game.pool.projectiles[i];
            // Counts live settled bubbles (kind nonzero, health above 0, launchState 0); a
            // negative colour counts every colour.
            if (p.kind != 0 && p.health > 0 && p.launchState == 0 && (colour < 0 || p.colorGroup == colour)) {
                n++;
            }
        }
        return n;
    }

    /** Screen pixel (x, y from the top) of the lowest bubble of the colour, or null. */
    float[] target(int colour) {
        Projectile low = null;
        for (int i = 0; game.pool != null && i < game.pool.count; i++) {
            Projectile p = game.pool.projectiles[i];
            // Board y grows upward, so the smallest y is the lowest bubble.
            if (p.kind != 0 && p.health > 0 && p.launchState == 0 && p.colorGroup == colour && (low == null || p.y < low.y)) {
                low = p;
            }
        }
        // The mapper's y is flipped against viewHeight so the result is measured from the top, as
        // touch expects.
        return low == null ? null : new float[] {game.mapper.toScreenX(low.x), game.renderer.viewHeight - game.mapper.toScreenY(low.y)};
    }

    String state() {
        // Drains the queue of started activities, keeping only the newest.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            lastStarted = next;
        }
        StringBuilder s = new StringBuilder();
        // The level shown is game.moves.
        s.append("mode ").append(MODES[game.screen.mode]).append(", level ").append(game.moves)
                .append(", score ").append(game.stats == null ? 0 : game.stats.points)
                .append(", colour ").append(COLOURS[game.selectedColor]).append('\n');
        s.append("bubbles ").append(bubbles(-1)).append(':');
        for (int c = 0; c < COLOURS.length; c++) {
            if (bubbles(c) > 0) {
                s.append(' ').append(COLOURS[c]).append(' ').append(bubbles(c));
            }
        }
        s.append("\nlowest bubble of each colour on screen:");
        for (int c = 0; c < COLOURS.length; c++) {
            float[] at = target(c);
            if (at != null) {
                s.append(String.format(Locale.ROOT, " %s %.0f %.0f", COLOURS[c], at[0], at[1]));
            }
        }
        s.append("\nshown: main menu ").append(shows(R.id.mainmenu_host)).append(", hud ").append(shows(R.id.hud_mainbackground))
                .append(", level completed ").append(shows(R.id.levelcompleted_host)).append(", exit dialog ").append(shows(R.id.exit_game_host));
        TextView score = activity.findViewById(R.id.hud_score);
        s.append("\nhud score ").append(score == null ? "-" : score.getText());
        s.append("\nstarted ").append(describe(lastStarted));
        s.append("\nads: sdk ").append(com.google.android.gms.ads.MobileAds.appId);
        if (game.interstitial.ad != null) {
            s.append(", interstitial loads ").append(game.interstitial.ad.loads).append(" shows ").append(game.interstitial.ad.shows);
        }
        if (game.rewardDialog.rewardedAd != null) {
            s.append(", rewarded loads ").append(game.rewardDialog.rewardedAd.loads).append(" shows ").append(game.rewardDialog.rewardedAd.shows);
        }
        s.append("\nsounds played ").append(soundsPlayed).append("\nevents ").append(game.analytics.events)
                .append("\nerrors ").append(GameEngine.errorCount);
        return s.toString();
    }

    static String describe(Intent intent) {
        if (intent == null) {
            return "none";
        }
        // Reads as action, data, categories, then any wrapped EXTRA_INTENT in parentheses. Subject
        // and text are shortened to their last name part, so android.intent.extra.TEXT becomes
        // "TEXT=...".
        String s = intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData());
        if (intent.getCategories() != null) {
            s += " " + intent.getCategories();
        }
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) {
            s += " of (" + describe(inner) + ")";
        }
        for (String extra : new String[] {Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT}) {
            if (intent.getStringExtra(extra) != null) {
                s += " " + extra.substring(extra.lastIndexOf('.') + 1) + "=" + intent.getStringExtra(extra);
            }
        }
        return s;
    }

    /** What the renderer's last frame drew. */
    String draw() {
        // names is indexed by sprite-sheet index; only sheet 0 is named by colour, the others by
        // frame.
        String[] names = {"bubbles", "colours", "background", "cross", "hero"};
        StringBuilder s = new StringBuilder("background " + (background() ? "yes" : "no"));
        StringBuilder picker = new StringBuilder();
        java.util.TreeMap<String, Integer> counts = new java.util.TreeMap<>();
        for (float[] quad : RecordingGLES20.quads) {
            int[] at = sheetOf((int) quad[0]);
            if (at == null) {
                continue;
            }
            if (game.spriteSheets[at[0]] == game.menuSheet) {
                // Picker quads are listed in drawing order, and one is marked (wide) when its
                // recorded right edge quad[3] exceeds 0.26 unit sizes.
                picker.append(String.format(Locale.ROOT, " %s%s", COLOURS[at[1]], quad[3] > game.unitSize * 0.26f ? "(wide)" : ""));
            } else if (game.spriteSheets[at[0]] != game.backgroundSheet) {
                // Other non-background quads are tallied by name in a sorted map, so the text is
                // stable between frames.
                counts.merge(names[at[0]] + " " + (at[0] == 0 ? COLOURS[at[1]] : "frame " + at[1]), 1, Integer::sum);
            }
        }
        s.append("\nquads ").append(counts).append("\npicker").append(picker);
        return s.toString();
    }

    boolean background() {
        for (float[] quad : RecordingGLES20.quads) {
            int[] at = sheetOf((int) quad[0]);
            if (at != null && game.spriteSheets[at[0]] == game.backgroundSheet) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the sheet and frame whose count equals the texture id. Texture 0, which
     * RecordingGLES20 records for black quads, never matches, so such quads are left out of every
     * report.
     */
    int[] sheetOf(int texture) {
        for (int i = 0; i < game.spriteSheetCount; i++) {
            SpriteSheet.Frame[] frames = game.spriteSheets[i].frames;
            for (int f = 0; f < frames.length; f++) {
                if (frames[f] != null && frames[f].count == texture && texture > 0) {
                    return new int[] {i, f};
                }
            }
        }
        return null;
    }
}
