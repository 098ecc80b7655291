/*
 * Tests parts of GameEngine on their own, without running the game loop, against an activity that
 * is built but not set up. The first test drives advance with a flag and a phase and checks which
 * ParticlePool each step exposes as bubbleRef or renderList. The board tests build a GameScreen,
 * Physics and Board by hand. They then place a Projectile, set its velocity and call
 * physics.updateCheckPoint before each board.step.
 */
package com.elvifen.bubbleshootergame2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: the render-list exchange, the board's edges and the score text. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final GameEngine game = new GameEngine(Robolectric.buildActivity(MainActivity.class).get());

    @Test
    public void theLoopNeverFillsTheListTheRendererDrawsOrTheNewestAndResettingForgetsThem() {
        // Three pools let the exchange hand out three distinct ones, which the later assertNotSame
        // and != checks need.
        game.slots = new ParticlePool[] {new ParticlePool(1), new ParticlePool(1), new ParticlePool(1)};
        game.advance(false, GameEngine.Phase.PREPARE);
        assertNull(game.renderList);
        game.advance(false, GameEngine.Phase.DRAWING);
        ParticlePool first = game.bubbleRef;
        game.advance(false, GameEngine.Phase.IDLE);
        assertNull(game.bubbleRef);
        // The pool taken by DRAWING and closed by IDLE is the one the next PREPARE with true hands
        // to renderList.
        game.advance(true, GameEngine.Phase.PREPARE);
        assertSame(first, game.renderList);
        game.advance(false, GameEngine.Phase.DRAWING);
        ParticlePool second = game.bubbleRef;
        assertNotSame(first, second);
        game.advance(false, GameEngine.Phase.IDLE);
        game.advance(false, GameEngine.Phase.DRAWING);
        assertTrue(game.bubbleRef != first && game.bubbleRef != second);
        // A third pool was taken after second, but the PREPARE after FINISH still hands over
        // second, not that newest one.
        game.advance(true, GameEngine.Phase.FINISH);
        game.advance(true, GameEngine.Phase.PREPARE);
        assertSame(second, game.renderList);
        // After RESETTING, PREPARE finds nothing to hand over, so both references are null.
        game.advance(false, GameEngine.Phase.RESETTING);
        game.advance(true, GameEngine.Phase.PREPARE);
        assertNull(game.renderList);
        assertNull(game.bubbleRef);
    }

    @Test
    public void theScoreShowsAsNineDigits() {
        // 1234 is padded on the left with zeros to the given width of 9.
        assertEquals("000001234", GameEngine.formatScore(1234, 9));
    }

    @Test
    public void theBoardStopsFallingBubblesOnItsFloorBouncesThemOffItsSidesAndTopAndCountsItsTopZones() {
        game.screen = new GameScreen(game);
        game.screen.deltaTime = 0.016f;
        game.physics = new Physics(game);
        Board board = new Board(game);
        Projectile p = new Projectile(0);
        p.radius = 60;
        game.physics.current = p;
        p.x = 540;
        p.y = 380;
        p.setVelocity(0, -100);
        game.physics.updateCheckPoint();
        board.step();
        // Starting at y 380 and moving down at 100, the bubble ends resting on the floor at 345.6
        // plus its radius 60, and ceilingHit is set.
        assertEquals(345.6f + 60, p.y, 0.01f);
        assertTrue(game.physics.ceilingHit);
        // At x 20 the bubble overlaps the left side (radius 60), so a leftward velocity is turned
        // positive.
        p.x = 20;
        p.setVelocity(-100, 0);
        game.physics.updateCheckPoint();
        board.step();
        assertTrue(p.velocityX > 0);
        p.x = 540;
        // Near the top edge 1920, y is clamped to 1920 minus the radius and velocityY turns
        // negative.
        p.y = 1900;
        p.setVelocity(0, 100);
        game.physics.updateCheckPoint();
        board.step();
        assertEquals(540, p.x, 0.01f);
        assertEquals(1920 - 60, p.y, 0.01f);
        assertTrue(p.velocityY < 0);
        board.reset();
        p.setVelocity(0, 0);
        // With zero velocity the bubble alternates between y 1850 and 1750 over five steps (1850,
        // 1750, 1850, 1750, 1850), and isFinished turns true only after the fifth.
        for (int i = 0; i < 5; i++) {
            assertEquals(false, board.isFinished());
            p.y = i % 2 == 0 ? 1850 : 1750;
            game.physics.updateCheckPoint();
            board.step();
        }
        assertTrue(board.isFinished());
        board.reset();
        assertEquals(false, board.isFinished());
    }

    @Test
    public void aShotLeavingTheBoardLosesItsHealth() {
        game.screen = new GameScreen(game);
        game.physics = new Physics(game);
        Board board = new Board(game);
        Projectile shot = new Projectile(0);
        shot.launchState = 1;
        shot.health = 2;
        shot.radius = 24;
        shot.x = 540;
        // With radius 24 at y 1910 the shot reaches past 1920, and one step takes its health from
        // 2 to 0.
        shot.y = 1910;
        game.physics.current = shot;
        game.physics.updateCheckPoint();
        board.step();
        assertEquals(0, shot.health);
    }
}
