/*
 * Changes the player's name and the button layout, then completes level 1. A second host is then
 * built, and the test checks that the name, the furthest level and the layout are as they were,
 * with sound still on.
 */
package uk.co.ixtaza.mtm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.view.KeyEvent;

/** The player's name, progress and options are saved and come back when the game starts again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

	// the keyboard's keys at 800 x 480: the keyboard is centred at the bottom, from (51, 200)
	private static final int OK_X = 51 + 578, OK_Y = 200 + 168, B_X = 51 + 356, B_Y = 200 + 168;
	private static final int DEL_X = 51 + 652, DEL_Y = 200 + 102;
	private GameHost host;

	@After
	public void stop() {
		if (host != null)
			host.stop();
	}

	@Test
	public void nameProgressAndLayoutComeBack() {
		host = new GameHost(MTM2Game.class, "w800dp-h480dp-land-mdpi");
		host.toMainMenu(true);
		host.select(2);
		host.until(() -> MenuScreen.menuState == 5, 30);
		host.select(3);
		host.until(() -> MenuScreen.menuState == 0, 30);
		assertEquals("GUEST", MenuScreen.playerName.toString());
		// Five DEL taps erase the five letters of GUEST. OK on the now empty name then gives menu
		// state 11 instead of saving it.
		for (int i = 0; i < 5; i++)
			host.tap(DEL_X, DEL_Y);
		host.tap(OK_X, OK_Y);
		host.until(() -> MenuScreen.menuState == 11, 30);
		// Back on the empty-name page returns to the keyboard
		host.tap(790, 470);
		host.until(() -> MenuScreen.menuState == 0, 30);
		assertEquals(3, GameScreen.state);
		host.tap(B_X, B_Y);
		host.tap(OK_X, OK_Y);
		host.until(() -> MenuScreen.menuState == 5, 30);
		assertEquals("B", MenuScreen.playerName.toString());
		// Row 2 of the options page toggles the layout. Its id is read after the toggle, so the
		// second host must show the changed value.
		host.select(2);
		int layout = MenuScreen.getOptionId();
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.until(() -> MenuScreen.menuState == 1, 30);
		host.hintsOff();
		host.playLevel(0);
		// This leaves the count one brick short of 11, so the brick at column 3, crossed on the
		// walk from 2.5 to 4 tiles, completes the level.
		Level.collectedCount = Level.requiredCount - 1;
		host.walkTo(4 * 36);
		host.until(() -> GameState.maxLevelReached == 1, 600);
		host.stop();

		host = new GameHost(MTM2Game.class, "w800dp-h480dp-land-mdpi");
		host.toMainMenu(true);
		assertEquals("B", MenuScreen.playerName.toString());
		assertEquals(1, GameState.maxLevelReached);
		assertEquals(layout, MenuScreen.getOptionId());
		assertTrue("the layout is not put in the sound's place", MenuScreen.isSfxEnabled());
	}
}
