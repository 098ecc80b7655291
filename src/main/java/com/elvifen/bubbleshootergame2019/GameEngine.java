package com.elvifen.bubbleshootergame2019;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

/**
 * The engine every part talks to: it holds the shared state and subsystems, the sprite sheets,
 * the exchange of render lists between the game loop and the renderer, and the error counter.
 */
final class GameEngine {
    /** The names the sheets of the exchange are asked for by the loop and the renderer. */
    enum Phase { PREPARE, FINISH, DRAWING, IDLE, RESETTING }

    /** Errors caught anywhere; every part counts one instead of failing. */
    static int errorCount;

    MainActivity activity;
    final android.content.Context context;
    Handler handler;
    final Random random = new Random();

    // start and lifecycle
    boolean created;
    boolean ready;
    boolean surfaceReady;
    boolean running;
    boolean resumed;
    boolean focusLost;
    boolean stopped;
    boolean dirty;
    boolean paused;
    boolean drawRequested;
    boolean refreshRequested;
    boolean viewportChanged;
    final long frameIntervalMs = 16L;
    final long frameDurationMs = 50L;

    // display
    float density;
    float scale;
    float tapSlopSquared = 16.0f;
    float unitSize;

    // the loop's subsystems, rebuilt with each level
    GlRendererState rendererState = new GlRendererState();
    Counter stats;
    Physics physics;
    Launcher launcher;
    SoundManager soundManager;
    Bounds bounds;
    Input input;
    Aimer movingObjects;
    InputState inputState;
    Spawner spawner;
    CoordinateMapper mapper;
    ProjectilePool pool;
    Board board;
    ParticlePool[] slots;
    ParticlePool bubbleRef;
    ParticlePool renderList;
    ParticlePool focus;
    private ParticlePool newest;
    int scoreA;
    int scoreB;
    int scoreC;
    int shotCount;
    int phase;
    int moves;
    int selectedColor;
    boolean zooming;
    float zoomFactor = 1.0f;
    boolean skipRequested;
    boolean delayRequested;
    float startDelay;
    FrameLimiter frameLimiter;

    // parts that live as long as the activity
    final GameLoopThread loopThread = new GameLoopThread(this);
    final HudUpdater ticker = new HudUpdater(this);
    final Toggle toggle = new Toggle(this);
    final Preferences prefsRef = new Preferences(this);
    final UiEvents uiEvents = new UiEvents();
    final Announcer announcer = new Announcer(this);
    final BubbleState[] pointers = new BubbleState[10];
    GlRenderer renderer;
    HudPanel hud;
    MenuClickListener clickListener;
    LevelCompletedPanel levelCompleted;
    ExitDialog exitDialog;
    final MainMenu mainMenu = new MainMenu(this);
    GameScreen screen;
    GameState state;
    boolean shareStarted;
    final FirebaseAnalytics analytics;

    // sprite sheets; each registers itself in spriteSheets when constructed
    final SpriteSheet[] spriteSheets = new SpriteSheet[8];
    int spriteSheetCount;
    final GlowTextureGenerator sprites = new GlowTextureGenerator(this);
    final ColorTextureGenerator menuSheet = new ColorTextureGenerator(this);
    final CheckerTextureGenerator backgroundSheet = new CheckerTextureGenerator(this);
    final CrossTextureGenerator focusSheet = new CrossTextureGenerator(this);
    final SpriteSheet altSprites = new SpriteSheet(this);

    // ads
    final boolean adsEnabled = true;
    final AdIdResolver adIds = new ValueTable();
    final boolean usePrimaryRewardUnit = true;
    final AdUnitIds rewardUnitPrimary = new AdUnitIds(adIds);
    final AdUnitIds rewardUnitSecondary = new AdUnitIds(adIds);
    final InterstitialController interstitial = new InterstitialController(this);
    final RewardController rewardDialog = new RewardController(this);

    GameEngine(MainActivity activity) {
        this.activity = activity;
        this.context = activity;
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new BubbleState(this);
        }
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    static void reportError() {
        errorCount++;
    }

    static void countError() {
        reportError();
    }

    static void logError() {
        reportError();
    }

    static void onError() {
        reportError();
    }

    static void log() {
        reportError();
    }

    /** Seconds since the given System.currentTimeMillis() stamp. */
    static float random(long since) {
        return (System.currentTimeMillis() - since) / 1000.0f;
    }

    /** The score as a string of at least the given number of digits, padded with zeros. */
    static String formatScore(int score, int digits) {
        return String.format("%0" + digits + "d", score);
    }

    /** Per-level state that restarts with each level. */
    final void reset() {
        shotCount = 0;
        screen.ended = false;
        screen.fade = 0.0f;
    }

    /**
     * The exchange of the three render lists in slots. The loop takes a list that neither the
     * renderer holds nor is the newest (DRAWING), fills it and hands it on (IDLE); the renderer
     * takes the newest (PREPARE) and gives it back (FINISH); RESETTING forgets them all.
     */
    final synchronized void advance(boolean fromRenderer, Phase phase) {
        switch (phase) {
            case DRAWING:
                bubbleRef = null;
                for (ParticlePool slot : slots) {
                    if (slot != newest && slot != renderList) {
                        bubbleRef = slot;
                        break;
                    }
                }
                break;
            case IDLE:
                if (bubbleRef != null) {
                    newest = bubbleRef;
                    bubbleRef = null;
                }
                break;
            case PREPARE:
                renderList = newest;
                break;
            case FINISH:
                renderList = null;
                break;
            case RESETTING:
                newest = null;
                bubbleRef = null;
                break;
        }
    }

    final int dpToPx(float dp) {
        return (int) (dp * scale + 0.5f);
    }

    final void bindClick(View view, int id) {
        view.setId(id);
        view.setOnClickListener(clickListener);
    }

    final Bitmap loadBitmap(int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }

    final String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
