/*
 * Plays level 1 of the full edition with hints off and checks the game's rules by reading the
 * static state of Level and GameState. The rules covered are lighting bricks, scoring, ladders,
 * the enemy, the clock, doors and pausing. Positions are in pixels built from T and follow the
 * level 1 map that AssetGen writes.
 */
package uk.co.ixtaza.mtm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.view.KeyEvent;

/** Playing level 1 from the start, at 800 x 480 (tiles of 36 pixels). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

	private static final int T = 36;
	private GameHost host;

	@Before
	public void start() {
		host = new GameHost(MTM2Game.class, "w800dp-h480dp-land-mdpi");
		host.toMainMenu(false);
		host.hintsOff();
		host.playLevel(0);
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void walkingOverBricksLightsThemAndScores() {
		// Level 1's map has 3 bricks on row 6 and 4 each on rows 9 and 12, which makes 11.
		assertEquals(11, Level.requiredCount);
		// From the start at 2.5 tiles, the walk to column 7 crosses the row 9 bricks at columns 3
		// and 6: 2 bricks at 5 points each. tiles[3][9] then holds 3, the index of 'L', which is
		// the lit form of 'K' (index 2).
		host.walkTo(7 * T);
		assertEquals(2, Level.collectedCount);
		assertEquals(10, GameState.score);
		assertEquals(Level.tiles[3][9], 3);
	}

	@Test
	public void playedThroughByLaddersAndJumpsOverTheEnemy() {
		host.walkTo(16 * T + T / 2);
		host.walkTo(13 * T + T / 2);
		host.hold(KeyEvent.KEYCODE_DPAD_UP, 80);
		host.walkTo(2 * T + T / 2);
		// Four bricks on row 9 and three on row 6 give 7 x 5 = 35, and the gem above row 6 adds
		// 50.
		assertEquals("three floors' bricks and the gem", 7 * 5 + 50, GameState.score);
		host.walkTo(13 * T + T / 2);
		host.hold(KeyEvent.KEYCODE_DPAD_DOWN, 80);
		host.walkTo(18 * T + T / 2);
		host.hold(KeyEvent.KEYCODE_DPAD_DOWN, 80);
		// the Enemy walks the floor between the bricks at 8 and 14: jumped over from either side, out of its reach
		host.walkTo(16 * T);
		host.jumpOver(Level.effects[0], 2 * T + T / 2);
		host.walkTo(7 * T);
		host.jumpOver(Level.effects[0], 14 * T + T / 2);
		host.until(() -> GameState.currentLevel == 1, 600);
		assertEquals(3, GameState.lives);
		assertEquals(1, GameState.maxLevelReached);
		assertTrue("the time left is scored", GameState.score > 11 * 5 + 50);
	}

	@Test
	public void runningOutOfTimeCostsALifeAndKeepsTheLevel() {
		Level.timeLeft = 10;
		host.until(() -> GameState.showTimeWarning, 200);
		host.until(() -> GameState.lives == 2, 900);
		host.until(() -> GameState.pauseTimer == 0, 400);
		assertEquals(0, GameState.currentLevel);
		assertEquals(0, GameState.maxLevelReached);
		// the clock starts again from the level's time, and takes its first second at once: the last one was before the death
		assertTrue(Level.timeLeft + " of " + Level.levelTime, Level.timeLeft >= Level.levelTime - 2);
		assertFalse("the warning goes with the respawn", GameState.showTimeWarning);
	}

	@Test
	public void downTheLadderAndIntoTheEnemy() {
		// 666 is 18 x 36 + 18, the middle of the ladder from row 9 down to row 12. After the climb
		// down, the feet rest a pixel above row 12, at 12 x 36 - 1 = 431.
		host.walkTo(666);
		host.hold(KeyEvent.KEYCODE_DPAD_DOWN, 80);
		assertEquals(12 * T - 1, GameState.posY);
		host.walkTo(11 * T);
		host.until(() -> GameState.lives == 2, 200);
		host.until(() -> GameState.pauseTimer == 0 && GameState.posX == Level.startX, 400);
		assertTrue("blinking after the respawn", GameState.flashTimer > 0);
	}

	@Test
	public void aDoorLeadsToTheNextDoor() {
		// 8.5 tiles is the first door on row 9. K uses it, and the player comes out at the other
		// door, 16.5 tiles along row 12.
		host.walkTo(8 * T + T / 2);
		host.key(KeyEvent.KEYCODE_K);
		host.until(() -> GameState.posY > 11 * T && GameState.state == 0, 120);
		assertEquals(16 * T + T / 2, GameState.posX);
	}

	@Test
	public void pauseAndResume() {
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.until(() -> GameScreen.state == 6 && MenuScreen.menuState == 3, 30);
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.until(() -> GameScreen.state == 5, 30);
		host.controller.pause();
		assertEquals("leaving the app pauses the game", 6, GameScreen.state);
		host.controller.resume();
	}
}
