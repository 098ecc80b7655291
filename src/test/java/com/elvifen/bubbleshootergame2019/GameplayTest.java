/*
 * Plays whole levels through GameHost. Each test stores the level in the "tgms" preference before
 * the host is made, seeds game.random with the level and presses Play. It then drives the game
 * with touches and steps, or changes it between loop iterations with host.between. The checks look
 * at engine fields, shown views, the sound names played and the GL quads recorded. The slot helper
 * turns a picker colour into a screen y, and the shot helper finds the projectile in flight.
 */
package com.elvifen.bubbleshootergame2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 2 to 8 and 12: a level from Play to completed or failed, and what is drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RecordingGLES20.class)
public class GameplayTest {
    private GameHost host;
    private GameEngine game;

    private void start(int level) throws Exception {
        // The preference must be written before the host sets up the activity, since play starts
        // the stored level.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit().putInt("tgms", level).commit();
        host = new GameHost();
        game = host.game;
        // Seeding with the level number makes each level's waves repeat from run to run.
        game.random.setSeed(level);
        host.play();
    }

    /** Screen y (from the top) of the picker's slot. */
    private float slot(int colour) {
        // Slots stack upward from the bottom by itemHeight, above offset, starting with colour 0;
        // colour 3's centre lies 3.5 item heights above offset.
        return game.renderer.viewHeight - game.inputState.offset - (colour + 0.5f) * game.inputState.itemHeight;
    }

    private Projectile shot() {
        for (int i = 0; i < game.pool.count; i++) {
            Projectile p = game.pool.projectiles[i];
            // launchState 1 marks a projectile in flight, unlike the settled ones counted with
            // launchState 0.
            if (p.kind != 0 && p.launchState == 1) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void playStartsTheStoredLevelAndAnnouncesIt() throws Exception {
        start(4);
        assertEquals(GameState.PLAYING, game.screen.mode);
        assertEquals(4, game.moves);
        assertFalse(host.shows(R.id.mainmenu_host));
        assertTrue(host.shows(R.id.hud_mainbackground));
        assertEquals(Arrays.asList("g4"), host.soundsPlayed);
    }

    @Test
    public void levelsFromTwentyUpShareOneSound() throws Exception {
        start(25);
        // Level 25 plays g20, the sound used for levels from 20 up.
        assertEquals(Arrays.asList("g20"), host.soundsPlayed);
    }

    @Test
    public void wavesOfThreeNeighbouringColoursSettleOnTheFloorInsideTheBoard() throws Exception {
        start(1);
        host.step(5);
        Set<Integer> colours = new HashSet<>();
        float lowest = Float.MAX_VALUE;
        for (int i = 0; i < game.pool.count; i++) {
            Projectile p = game.pool.projectiles[i];
            if (p.kind != 0 && p.health > 0) {
                // Colours are taken relative to minKind, mod 7, so a wave wrapping past purple
                // still maps to 0 to 2; with minKind 5, red gives (0 - 5 + 7) % 7 = 2.
                colours.add((p.colorGroup - game.spawner.minKind + 7) % 7);
                lowest = Math.min(lowest, p.top());
                assertTrue(p.x > 0 && p.x < game.board.width);
            }
        }
        assertTrue(host.bubbles(-1) > 10);
        assertTrue(colours + " from " + game.spawner.minKind, Arrays.asList(0, 1, 2).containsAll(colours));
        // The lowest edge lies within 5 of 345.6, the floor EngineTest checks.
        assertEquals(345.6f, lowest, 5.0f);
    }

    @Test
    public void aTapOnThePickerColumnSelectsAColourDrawnWiderAndATapRightOfItFires() throws Exception {
        start(1);
        // x 90 is inside the picker column; the next tap, just right of itemWidth, fires without
        // changing the colour.
        host.touch(90, slot(3), 0.1f);
        assertEquals(3, game.selectedColor);
        assertTrue(host.draw(), host.draw().contains("green(wide)"));
        int shots = game.scoreA;
        host.touch(game.inputState.itemWidth + 10, slot(5), 0.1f);
        assertEquals(3, game.selectedColor);
        // scoreA counts shots fired.
        assertEquals(shots + 1, game.scoreA);
    }

    @Test
    public void aTapFiresOneShotOfTheSelectedColourFromTheLauncherTowardIt() throws Exception {
        start(1);
        host.touch(90, slot(5), 0.1f);
        // A tap above the launcher's x near the top of the screen fires a shot nearly straight up.
        host.touch(game.mapper.toScreenX(540), 100, 0.05f);
        Projectile shot = shot();
        assertEquals(5, shot.colorGroup);
        assertTrue(shot.velocityY > 1000 && Math.abs(shot.velocityX) < 50);
        assertEquals(540, shot.x, 30);
        assertEquals(1, game.scoreA);
    }

    @Test
    public void holdingFiresAtMostOneShotEveryTenthOfASecond() throws Exception {
        start(1);
        long since = System.currentTimeMillis();
        host.touch(360, 100, 1.0f);
        // Game time follows the real clock, so the shot limit is measured in real tenths: a hold
        // lasting 1.3 s allows at most 14 shots.
        long tenths = (System.currentTimeMillis() - since) / 100;
        assertTrue("shots " + game.scoreA + " in " + tenths + " tenths", game.scoreA >= 5 && game.scoreA <= tenths + 1);
    }

    @Test
    public void aShotPopsTheBubbleOfItsColourAndTheScoreShowsInNineDigits() throws Exception {
        start(1);
        host.step(4);
        Projectile nearest = null;
        for (int i = 0; i < game.pool.count; i++) {
            Projectile p = game.pool.projectiles[i];
            // Picks the live bubble nearest the board point (540, 0).
            if (p.kind != 0 && p.health > 0 && (nearest == null || Math.hypot(p.x - 540, p.y) < Math.hypot(nearest.x - 540, nearest.y))) {
                nearest = p;
            }
        }
        host.touch(90, slot(nearest.colorGroup), 0.1f);
        host.touch(game.mapper.toScreenX(nearest.x), game.renderer.viewHeight - game.mapper.toScreenY(nearest.y), 0.05f);
        host.step(0.5f);
        assertTrue(game.stats.points >= 10);
        String text = ((TextView) host.activity.findViewById(R.id.hud_score)).getText().toString();
        assertTrue(text, text.matches("\\d{9}") && Integer.parseInt(text) >= 10);
    }

    @Test
    public void poppingSpreadsToTouchingBubblesOfItsColourAndShotsWearDownOthers() throws Exception {
        start(1);
        final Projectile[] row = new Projectile[4];
        host.between(() -> {
            // board.speed 0 is set so the hand-placed row keeps its place while it is checked.
            game.board.speed = 0;
            row[0] = host.bubble(2, 300, 1000);
            row[1] = host.bubble(2, 420, 1000);
            row[2] = host.bubble(2, 540, 1000);
            row[3] = host.bubble(4, 660, 1000);
            // Marking row[0] spreads through row[1] and row[2], 120 apart in colour 2, scoring 10,
            // 20 and 30, while row[3] in colour 4 is left.
            row[0].popState = PopState.MARKED;
        });
        host.step(0.5f);
        assertEquals(0, row[2].kind);
        assertEquals(10 + 20 + 30, game.stats.points);
        assertNotEquals(0, row[3].kind);
        host.between(() -> {
            // A colour-1 shot into the colour-4 bubble takes its health from 3 to 2 and leaves the
            // score at 60.
            game.spawner.spawnProjectile(ShotType.PROJECTILE);
            Projectile shot = game.spawner.lastSpawned;
            shot.launchState = 1;
            shot.health = 2;
            shot.colorGroup = 1;
            shot.radius = 24;
            shot.x = 660;
            shot.y = 850;
            shot.setMotion(0, 1, 1920);
        });
        host.step(0.3f);
        assertEquals(2, row[3].health);
        assertEquals(60, game.stats.points);
    }

    @Test
    public void theSpentQuotaAndAnEmptyBoardCompleteTheLevelAndNextPlaysTheNextOne() throws Exception {
        start(2);
        host.step(1);
        host.between(() -> {
            // A spent shot quota, no active patterns and no live bubbles together complete the
            // level, which stores level 3 as the next one.
            game.spawner.lastShotCount = -1;
            for (Spawner.Pattern pattern : game.spawner.patterns) {
                pattern.active = false;
            }
            for (int i = 0; i < game.pool.count; i++) {
                game.pool.projectiles[i].health = 0;
            }
        });
        host.step(1);
        assertEquals(GameState.LEVEL_COMPLETE, game.screen.mode);
        assertEquals(3, host.activity.getPreferences(0).getInt("tgms", 0));
        host.between(() -> {
            // A click on Next while levelCompleted.value is only 0.05 leaves the mode at
            // LEVEL_COMPLETE; the click after the panel shows starts level 3.
            game.levelCompleted.value = 0.05f;
            host.activity.findViewById(R.id.levelcompleted_next).performClick();
        });
        host.step(0.1f);
        assertEquals(GameState.LEVEL_COMPLETE, game.screen.mode);
        host.step(0.5f);
        assertTrue(host.shows(R.id.levelcompleted_host));
        host.click("levelcompleted_next");
        host.step(0.2f);
        assertEquals(GameState.PLAYING, game.screen.mode);
        assertEquals(Arrays.asList("g2", "g3"), host.soundsPlayed);
        assertFalse(game.screen.ended);
    }

    @Test
    public void aBoardFullToTheTopFailsTheLevelAndStartsItAgain() throws Exception {
        start(2);
        float[] fullBefore = new float[1];
        host.between(() -> {
            game.board.speed = 0;
            for (int i = 0; i < 5; i++) {
                // Five stopped bubbles across the board at y 1850, near the top edge, keep the
                // board full.
                host.bubble(0, 120 + i * 200, 1850).stop();
            }
            // fullTime already counted is added to the real time that follows.
            fullBefore[0] = game.rendererState.fullTime;
        });
        // Game time runs on the real clock, so the wait is measured on it too.
        long since = System.currentTimeMillis();
        for (int i = 0; i < 400 && game.screen.mode == GameState.PLAYING; i++) {
            host.step(0.016f);
        }
        float full = fullBefore[0] + (System.currentTimeMillis() - since) / 1000f;
        assertEquals(GameState.LEVEL_FAILED, game.screen.mode);
        assertTrue("failed after " + full + " s", full > 1.9f);
        // 0.6 s after failing, the same level is playing again, with g2 played a second time and
        // the board moving.
        host.step(0.6f);
        assertEquals(GameState.PLAYING, game.screen.mode);
        assertEquals(Arrays.asList("g2", "g2"), host.soundsPlayed);
        assertTrue(game.board.speed > 0);
    }

    @Test
    public void aFingerHeldOnTheBoardThroughTheRestartLetsTheNewBubblesFall() throws Exception {
        start(2);
        host.between(() -> {
            game.board.speed = 0;
            for (int i = 0; i < 5; i++) {
                host.bubble(0, 120 + i * 200, 1850).stop();
            }
        });
        for (int i = 0; i < 400 && game.screen.mode == GameState.PLAYING; i++) {
            host.step(0.016f);
        }
        int errors = GameEngine.errorCount;
        // The finger stays down on the board through the restart, and the checks below see no new
        // errors and the new bubbles below y 1500.
        host.touch(360, 400, 1.5f);
        host.step(2);
        assertEquals(GameState.PLAYING, game.screen.mode);
        assertEquals(errors, GameEngine.errorCount);
        float lowest = Float.MAX_VALUE;
        for (int i = 0; i < game.pool.count; i++) {
            Projectile p = game.pool.projectiles[i];
            if (p.kind != 0 && p.launchState == 0) {
                lowest = Math.min(lowest, p.y);
            }
        }
        assertTrue("lowest bubble at " + lowest, lowest < 1500);
    }

    @Test
    public void eachFrameDrawsTheBackgroundTheBubblesOnTheBoardAndThePicker() throws Exception {
        start(1);
        host.step(3);
        // An empty change still pauses the loop and renderer for 60 ms; the one frame after it
        // leaves just that frame's quads recorded.
        host.between(() -> { });
        host.step(0.016f);
        String draw = host.draw();
        assertTrue(draw, host.background());
        int bubbles = 0;
        for (float[] quad : RecordingGLES20.quads) {
            int[] at = host.sheetOf((int) quad[0]);
            bubbles += at != null && at[0] == game.sprites.index ? 1 : 0;
        }
        // Up to 3 live bubbles may have no quad in the frame.
        assertTrue(draw, bubbles > 0 && bubbles >= host.bubbles(-1) - 3);
        // With no colour picked, red, colour 0, is the wide slot.
        assertTrue(draw, draw.endsWith("picker red(wide) orange yellow green cyan blue purple"));
    }
}
