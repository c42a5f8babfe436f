/*
 * Plays level 2 from a host opened on it. Each move is timed by the state of Level.entities: the
 * test waits for the lift, the fire trap and the movers to reach set phases or places before
 * walking on.
 */
package uk.co.ixtaza.mtm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Level 2 at 800 x 480 (tiles of 36 pixels): its lift, fire trap, movers, spring and flying Walker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondLevelTest {

	private static final int T = 36;
	// level 2's entities in file order
	private static final int LIFT = 0, FIRE = 1, MOVER = 4, DIAGONAL = 5;
	private GameHost host;

	@Before
	public void start() {
		host = GameHost.playingOpenedLevel(1);
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Waiting for active and then inactive lands at the start of a quiet spell, which leaves time
	 * to walk past.
	 */
	private void waitForIdleFire() {
		host.until(() -> Level.entities[FIRE].active, 300);
		host.until(() -> !Level.entities[FIRE].active, 300);
	}

	@Test
	public void playedThroughToTheNextLevelWithoutLosingALife() {
		host.walkTo(3 * T);
		// The lift's upper stop is 9 x 36 - 1 = 323, level with the top of the row 9 floor.
		host.until(() -> GameState.posY == 9 * T - 1, 400);
		host.walkTo(6 * T + T / 2);
		waitForIdleFire();
		// 10.5 tiles on row 9 is where level 2's PICKUP_LEFT lies; AssetGen draws it as the black
		// B oval.
		host.walkTo(10 * T + T / 2);
		assertTrue("the bomb is picked up", GameState.keyCollected);
		waitForIdleFire();
		host.walkTo(6 * T + T / 2);
		// off the platform's edge onto the lift as it goes down: a lift that waits level with the feet stops the walk
		host.until(() -> Level.entities[LIFT].phase == 1 && Level.entities[LIFT].velY > 0, 600);
		host.walkTo(3 * T);
		host.until(() -> GameState.posY == 12 * T - 1, 400);
		host.walkTo(10 * T + T / 2);
		// Rows 9 and 12 hold 2 and 3 bricks on the map's left side.
		assertEquals(5, Level.collectedCount);
		host.until(() -> Level.entities[MOVER].posX == 12 * T && Level.entities[MOVER].phase == 0, 900);
		host.walkTo(11 * T + T / 2);
		host.until(() -> Level.entities[MOVER].posX == 18 * T, 500);
		host.walkTo(20 * T + T / 2);
		host.walkTo(23 * T + T / 2);
		// over the spring, which throws the player up past the 75 gem
		host.walkTo(26 * T + T / 2);
		host.until(() -> GameState.currentLevel == 2, 600);
		assertEquals(2, GameState.maxLevelReached);
		assertEquals(3, GameState.lives);
		// Eight bricks at 5 points make 40, and the gem makes 75; the time bonus must lift the
		// score above that sum.
		assertTrue(GameState.score > 40 + 75);
	}

	@Test
	public void theDiagonalMoverCarriesThePlayerUpToTheWalker() {
		// taken directly past the pit, then onto the mover as it waits at its foot
		GameState.posX = GameState.prevX = 19 * T + T / 2;
		host.until(() -> Level.entities[DIAGONAL].phase == 0 && Level.entities[DIAGONAL].posX == 22 * T, 400);
		host.walkTo(22 * T);
		// The player's offset from the mover, which must stay the same while the mover carries
		// them.
		int offset = GameState.posX - Level.entities[DIAGONAL].posX;
		host.until(() -> Level.entities[DIAGONAL].phase == 1, 200);
		host.until(() -> GameState.lives == 2, 300);
		assertTrue("carried up and right", GameState.posY < 10 * T && GameState.posX > 23 * T);
		assertEquals("riding it", Level.entities[DIAGONAL].posX + offset, GameState.posX);
	}
}
