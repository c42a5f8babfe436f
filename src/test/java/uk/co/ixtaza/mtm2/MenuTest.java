/*
 * Drives the full edition's menus through GameHost at 800 x 480 and checks them by reading
 * MenuScreen's and GameScreen's static state. The tests cover the sound answer, the options
 * toggles, the help and about pages, and the two-step exit. Each test builds its own host, and
 * stop ends that host after every test, even when an assertion has failed.
 */
package uk.co.ixtaza.mtm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	private GameHost host;

	@After
	public void stop() {
		if (host != null)
			host.stop();
	}

	private void start() {
		host = new GameHost(MTM2Game.class, "w800dp-h480dp-land-mdpi");
	}

	private void select(int row) {
		host.select(row);
	}

	@Test
	public void noSoundThenTheMainMenu() {
		start();
		// The false answer given here is what leaves sound effects off, as the assertion checks.
		host.toMainMenu(false);
		assertFalse(MenuScreen.isSfxEnabled());
	}

	@Test
	public void optionsToggleSoundHintsAndLayout() {
		start();
		host.toMainMenu(true);
		select(2);
		host.until(() -> MenuScreen.menuState == 5, 30);
		// With sound answered yes, row 0 turns effects off. The next row, reached with one DOWN,
		// turns music off.
		select(0);
		assertFalse(MenuScreen.isSfxEnabled());
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(MenuScreen.isMusicEnabled());
		int layout = MenuScreen.getOptionId();
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The layout option flips between ids 54 and 55, the two "Buttons:" texts that AssetGen
		// writes into Strings.dat. Whichever layout was set at the start must turn into the other.
		assertEquals(layout == 55 ? 54 : 55, MenuScreen.getOptionId());
		assertFalse("the layout toggle leaves sound alone", MenuScreen.isSfxEnabled());
	}

	@Test
	public void helpPagesAndTheAboutPageWithItsNumbers() {
		start();
		host.toMainMenu(true);
		select(3);
		host.until(() -> MenuScreen.menuState == 6, 30);
		// Menu states of the pages opened by rows 0, 1 and 2 of the help menu. Each page must have
		// text lines before Back is sent.
		int[] pages = { 16, 7, 8 };
		for (int i = 0; i < pages.length; i++) {
			select(i);
			final int page = pages[i];
			host.until(() -> MenuScreen.menuState == page && MenuScreen.lineCount > 0, 30);
			host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			host.until(() -> MenuScreen.menuState == 6, 30);
		}
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.until(() -> MenuScreen.menuState == 1, 30);
		select(4);
		host.until(() -> MenuScreen.menuState == 9, 30);
		String about = String.join(" ", MenuScreen.textLines);
		// AssetGen's texts 32 and 62 hold the placeholders ##APP_VERSION## and ##NUM_LEVELS##.
		// These checks therefore need the game to fill them in, with the three levels that
		// levels.m2l holds.
		assertTrue(about, about.contains("version 1.0"));
		assertTrue(about, about.contains("in 3 levels"));
	}

	@Test
	public void exitAsksFirstThenEnds() {
		start();
		host.toMainMenu(true);
		select(6);
		host.until(() -> GameScreen.state == 101, 30);
		// Row 1 of the exit question goes back to the main menu (state 3, menu state 1) and leaves
		// the game running, so the question can be asked a second time.
		select(1);
		host.until(() -> GameScreen.state == 3 && MenuScreen.menuState == 1, 30);
		select(6);
		host.until(() -> GameScreen.state == 101, 30);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.until(() -> {
			host.idleUi();
			return host.game.isFinishing();
		}, 60);
	}
}
