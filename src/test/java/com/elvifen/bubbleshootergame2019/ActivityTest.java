/*
 * Robolectric tests that drive the app through a GameHost, which exposes the activity and the
 * engine. They check the state after start, the back key and the exit dialog, the menu links and
 * their analytics events, the ad ids and which ad a request shows, pause, resume and destroy, the
 * click rule for touches, and that a toggle looks up a missing view again.
 */
package com.elvifen.bubbleshootergame2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 1, 9, 10, 11 and 13: the start, the exit dialog, the links, the ads and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RecordingGLES20.class)
public class ActivityTest {
    private GameHost host;
    private GameEngine game;

    @Before
    public void start() {
        // Before each test, stores 7 under "tgms" in the MainActivity preferences; the first test
        // expects game.moves to be 7 after start.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit().putInt("tgms", 7).commit();
        host = new GameHost();
        game = host.game;
    }

    /**
     * Calls host.state() first, then returns the last intent the host recorded and clears it, so a
     * later call returns null unless something new was started.
     */
    private Intent started() {
        host.state();
        Intent last = host.lastStarted;
        host.lastStarted = null;
        return last;
    }

    @Test
    public void theStartLoadsTheLevelBuildsTheViewsAndShowsTheMainMenu() {
        assertEquals(7, game.moves);
        assertEquals(GameState.MENU, game.screen.mode);
        assertTrue(host.shows(R.id.mainmenu_host));
        for (int id : new int[] {R.id.mainmenu_play, R.id.mainmenu_share, R.id.mainmenu_privacy, R.id.mainmenu_rate}) {
            assertTrue(host.shows(id));
        }
        assertNotNull(host.activity.findViewById(R.id.hud_score));
        assertFalse(host.shows(R.id.hud_mainbackground));
        assertFalse(host.shows(R.id.levelcompleted_host));
        assertFalse(host.shows(R.id.exit_game_host));
        // The loop thread is expected to be running as soon as start finishes.
        assertTrue(game.loopThread.thread.isAlive());
    }

    @Test
    public void backInALevelOpensTheExitDialogWhichBackNoAndTheBackdropCloseAndYesGoesHome() throws Exception {
        host.play();
        // A null entry means a second back press; the other two are views clicked by their id
        // names. Each way must close the dialog.
        for (String close : new String[] {null, "exit_game_no", "exit_game_no_background"}) {
            host.activity.onBackPressed();
            host.step(0.1f);
            assertTrue(host.shows(R.id.exit_game_host));
            if (close == null) {
                host.activity.onBackPressed();
                host.step(0.1f);
            } else {
                host.click(close);
            }
            assertFalse(close, host.shows(R.id.exit_game_host));
        }
        // None of the three ways of closing the dialog may start an intent.
        assertNull(started());
        host.activity.onBackPressed();
        host.step(0.1f);
        host.click("exit_game_yes");
        assertFalse(host.shows(R.id.exit_game_host));
        Intent home = started();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Yes starts the home screen instead of finishing the activity.
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void backInTheMainMenuLeavesTheActivity() {
        host.activity.onBackPressed();
        // In the menu, back finishes the activity at once, with no loop step needed.
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void shareOnceRateAndPrivacyOpenTheirPagesAndLogTheirEvents() throws Exception {
        host.click("mainmenu_share");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(host.activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(game.getStoreUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(game.getStoreUrl().endsWith("?id=com.elvifen.bubbleshootergame2019"));
        host.click("mainmenu_share");
        // A second share starts nothing.
        assertNull(started());
        host.click("mainmenu_rate");
        assertEquals(game.getStoreUrl(), started().getDataString());
        host.click("mainmenu_privacy");
        Intent privacy = started();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("privacy-policy"));
        // Only two events are logged: share is logged once and privacy logs nothing.
        assertEquals(Arrays.asList("soc", "rate"), game.analytics.events);
    }

    @Test
    public void theAdsAreLoadedWithTheTablesIdsAndARequestShowsTheRewardedAdElseTheInterstitial() {
        String id = game.adIds.getUnitId();
        assertEquals(id, com.google.android.gms.ads.MobileAds.appId);
        assertEquals(id, game.interstitial.ad.unitId);
        assertEquals(id, game.rewardDialog.rewardedAd.unitId);
        assertTrue(game.rewardDialog.requested && game.rewardDialog.loaded);
        assertTrue(game.interstitial.ad.isLoaded());
        // Each paused flag plus a step makes one ad request. The first request goes to the loaded
        // rewarded ad, which then reports rewarded and closed. The second goes to the
        // interstitial, and the rewarded ad's show count stays at one.
        game.paused = true;
        host.step(0.1f);
        assertEquals(1, game.rewardDialog.rewardedAd.shows);
        assertTrue(game.rewardDialog.rewarded && game.rewardDialog.closed);
        assertEquals(0, game.interstitial.ad.shows);
        game.paused = true;
        host.step(0.1f);
        assertEquals(1, game.interstitial.ad.shows);
        assertEquals(1, game.rewardDialog.rewardedAd.shows);
    }

    @Test
    public void pauseHoldsTheLoopResumeGoesOnAndDestroyStopsAndReleasesEverything() throws Exception {
        host.play();
        host.step(0.5f);
        host.controller.pause();
        // The sleep gives the loop thread time to settle into the pause before the frame count is
        // read.
        Thread.sleep(60);
        int frame = game.screen.frame;
        host.step(0.3f);
        assertEquals(frame, game.screen.frame);
        host.controller.resume();
        host.step(0.1f);
        assertTrue(game.screen.frame > frame);
        // The pool is kept before destroy so the test can check that destroy clears the engine's
        // field for a pool that did exist.
        android.media.SoundPool pool = game.soundManager.soundPool;
        host.controller.pause().stop().destroy();
        assertFalse(game.loopThread.running);
        assertFalse(game.ticker.pending);
        assertNull(game.soundManager.soundPool);
        assertEquals(0, game.sprites.frames[0].count);
        // Waits up to a second for the loop thread to end after destroy.
        game.loopThread.thread.join(1000);
        assertFalse(game.loopThread.thread.isAlive());
        assertNotNull(pool);
    }

    @Test
    public void aTouchThatMovesTooFarIsNoClick() {
        final int[] clicks = new int[1];
        View overlay = host.overlay();
        overlay.setOnClickListener(v -> clicks[0]++);
        // Each touch moves 1 px and then 100 px from its down point; only the 1 px touch counts as
        // a click, so exactly one click is expected.
        for (float to : new float[] {101, 200}) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 100, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 100, 0));
        }
        assertEquals(1, clicks[0]);
    }

    @Test
    public void aViewToggleWhoseViewIsMissingIsLookedUpAgainLater() {
        View host = this.host.activity.findViewById(R.id.exit_game_host);
        ((android.view.ViewGroup) host.getParent()).removeView(host);
        int errors = GameEngine.errorCount;
        // With no view to find, setShown counts one error and leaves shown false. After the root
        // is added back, the same call finds it and makes it visible, so the failed lookup was not
        // kept.
        game.exitDialog.setShown(true);
        assertFalse(game.exitDialog.shown);
        assertEquals(errors + 1, GameEngine.errorCount);
        this.host.activity.addContentView(host, new android.view.ViewGroup.LayoutParams(-1, -1));
        game.exitDialog.setShown(true);
        assertTrue(game.exitDialog.shown);
        assertEquals(View.VISIBLE, host.getVisibility());
    }
}
