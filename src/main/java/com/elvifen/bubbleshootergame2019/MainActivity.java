/*
 * Android entry activity for the game. onCreate creates the GameEngine and attaches each
 * subsystem, starts the game-loop thread, posts the ticker and initialises the ad SDK with its
 * interstitial and rewarded ads. Each step has its own try block, so a failure is reported and the
 * later steps still run. Later lifecycle callbacks read the engine through the game field and only
 * flip its flags or pause, resume and release the renderer's surface and the sound pool. Every
 * callback after onCreate relies on the engine that onCreate created.
 */
package com.elvifen.bubbleshootergame2019;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

/**
 * Main activity.  Creates the game engine and its subsystems, forwards
 * lifecycle callbacks and the back key to them, and sets up the ads.
 */
public class MainActivity extends AppCompatActivity {
    /** The central game engine instance. */
    GameEngine game;
    /** Root layout container. */
    LinearLayout layout;

    /**
     * Runs before onCreate. Each block reports its own exception so that construction itself does
     * not fail.
     */
    public MainActivity() {
        try {
            hideSystemUi();
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            if (game != null) {
                game.running = false;
                game.resumed = false;
                game.focusLost = false;
                game.stopped = false;
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
    }

    /** Hides the system navigation bar for immersive fullscreen mode. */
    private void hideSystemUi() {
        try {
            // System UI visibility flags are only applied from API level 19 upward. Below that the
            // method does nothing.
            if (Build.VERSION.SDK_INT >= 19) {
                Window window = getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    int flags = 2822;
                    decorView.setSystemUiVisibility(flags);
                }
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
    }

    /**
     * While the game screen is running, back never leaves the activity. Phase MODE_TWO raises
     * modeOneRequested, and any other phase raises modeTwoRequested. The default back handling
     * runs only when the screen is absent or not running, or when the check throws.
     */
    @Override
    public void onBackPressed() {
        try {
            if (game.screen != null && game.screen.isRunning()) {
                if (game.screen.phase == GameMode.MODE_TWO) {
                    game.uiEvents.modeOneRequested = true;
                    return;
                }
                game.uiEvents.modeTwoRequested = true;
                return;
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        super.onBackPressed();
    }

    /**
     * Initializes the game engine and all subsystems, then starts the
     * game loop and the ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Erzeugt die zentrale GameEngine
        try {
            // The engine is created before super.onCreate and receives this activity, so every
            // subsystem built below can reach it through game.
            game = new GameEngine(this);
            game.dirty = false;
            game.running = false;
            game.activity = this;
        } catch (Exception e) {
            GameEngine.reportError();
        }
        super.onCreate(savedInstanceState);
        try {
            // Each subsystem is constructed in its own try block, so one failing constructor
            // leaves that field unset but does not stop the rest.
            game.renderer = new GlRenderer(game);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.hud = new HudPanel(game);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.clickListener = new MenuClickListener(game);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.levelCompleted = new LevelCompletedPanel(game);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.exitDialog = new ExitDialog(game);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.screen = new GameScreen(game);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.state = new GameState(game);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        // Startet den Spiel-Loop als Daemon-Thread
        try {
            GameLoopThread loop = game.loopThread;
            try {
                // The started flag makes a repeated onCreate leave an already started thread
                // alone. As a daemon thread, it does not keep the process alive on its own.
                if (!loop.started) {
                    loop.started = true;
                    loop.running = true;
                    loop.thread.setDaemon(true);
                    loop.thread.setPriority(Thread.NORM_PRIORITY);
                    // Seeding lastFrameTime just before start means the first frame measures time
                    // from here rather than from zero.
                    loop.lastFrameTime = System.currentTimeMillis();
                    loop.thread.start();
                }
            } catch (Exception e) {
                GameEngine.reportError();
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        // Startet den Ticker nach 100 ms
        try {
            game.handler = new Handler();
            // pending is set before the ticker is posted, and onDestroy clears it again.
            game.ticker.pending = true;
            game.handler.postDelayed(game.ticker, 100L);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        // Initialisiert das Anzeigen-SDK
        try {
            String adIds = game.adIds.getUnitId();
            MainActivity activity = game.activity;
            // The ad SDK is initialised with the value returned by adIds.getUnitId(), before any
            // ad object is built below.
            com.google.android.gms.ads.MobileAds.initialize(activity, adIds);
        } catch (Exception e) {
            GameEngine.reportError();
        }
        // Wenn Anzeigen aktiviert sind
        try {
            if (game.adsEnabled) {
                InterstitialController interstitial = game.interstitial;
                try {
                    // If building the interstitial throws, ad is reset to null. load() is still
                    // called afterwards.
                    interstitial.ad = new com.google.android.gms.ads.InterstitialAd(interstitial.game.context);
                    interstitial.ad.setAdUnitId(interstitial.adUnit.getId());
                    interstitial.ad.setAdListener(interstitial);
                } catch (Exception e) {
                    interstitial.ad = null;
                    GameEngine.reportError();
                }
                game.interstitial.load();
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        // Wenn Anzeigen aktiviert sind
        try {
            if (game.adsEnabled) {
                RewardController reward = game.rewardDialog;
                try {
                    // All five reward flags are cleared here, so the load check below sees
                    // requested false and loads on the first create.
                    reward.requested = false;
                    reward.loaded = false;
                    reward.failed = false;
                    reward.rewarded = false;
                    reward.closed = false;
                    Context context = reward.game.context;
                    reward.rewardedAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(context);
                    reward.rewardedAd.setRewardedVideoAdListener(reward);
                } catch (Exception e) {
                    GameEngine.reportError();
                }
                RewardController pending = game.rewardDialog;
                try {
                    // Lädt nur, wenn noch nicht angefordert, fehlgeschlagen oder geschlossen
                    if (pending.closed || !pending.requested || pending.failed) {
                        // Marking the ad as requested before loadAd means that a second pass
                        // through this block skips loading until failed or closed is set.
                        pending.requested = true;
                        pending.loaded = false;
                        pending.failed = false;
                        pending.rewarded = false;
                        pending.closed = false;
                        if (pending.rewardedAd != null) {
                            // usePrimaryRewardUnit selects which engine unit id is resolved for
                            // the request.
                            String unitId = pending.game.usePrimaryRewardUnit
                                    ? AdUnitIds.resolve(pending.game.rewardUnitPrimary.id)
                                    : AdUnitIds.resolve(pending.game.rewardUnitSecondary.id);
                            pending.rewardedAd.loadAd(unitId, new AdRequest.Builder().build());
                        } else {
                            GameEngine.reportError();
                        }
                    }
                } catch (Exception e) {
                    GameEngine.reportError();
                }
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        // These flags are set even when earlier steps reported errors.
        game.created = true;
        game.running = true;
    }

    @Override
    public void onDestroy() {
        // Shutdown order is: mark the engine stopped, stop the loop thread's flag, cancel the
        // ticker, release textures, then release the sound pool.
        game.running = false;
        try {
            game.loopThread.running = false;
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.ticker.pending = false;
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            game.renderer.releaseTextures();
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            if (game.soundManager != null) {
                SoundManager soundManager = game.soundManager;
                try {
                    if (soundManager.soundPool != null) {
                        soundManager.soundPool.release();
                        // Nulling the pool after release makes the later null checks in onPause
                        // and onResume skip it.
                        soundManager.soundPool = null;
                    }
                } catch (Exception e) {
                    GameEngine.reportError();
                }
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // resumed is cleared before the GL surface and the sound pool are paused.
        game.resumed = false;
        try {
            GlRenderer renderer = game.renderer;
            if (renderer.surfaceView != null) {
                renderer.surfaceView.onPause();
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            if (game.soundManager != null) {
                SoundManager soundManager = game.soundManager;
                try {
                    if (soundManager.soundPool != null) {
                        soundManager.soundPool.autoPause();
                    }
                } catch (Exception e) {
                    GameEngine.reportError();
                }
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // resumed is set before the surface and the sounds restart.
        game.resumed = true;
        try {
            GlRenderer renderer = game.renderer;
            if (renderer.surfaceView != null) {
                renderer.surfaceView.onResume();
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        try {
            if (game.soundManager != null) {
                SoundManager soundManager = game.soundManager;
                try {
                    if (soundManager.soundPool != null) {
                        soundManager.soundPool.autoResume();
                    }
                } catch (Exception e) {
                    GameEngine.reportError();
                }
            }
        } catch (Exception e) {
            GameEngine.reportError();
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // focusLost mirrors the window focus. Regaining focus reapplies the fullscreen flags.
        game.focusLost = !hasFocus;
        if (hasFocus) {
            try {
                hideSystemUi();
            } catch (Exception e) {
                GameEngine.reportError();
            }
        }
    }
}
