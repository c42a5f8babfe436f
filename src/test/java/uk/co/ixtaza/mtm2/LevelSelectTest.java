/*
 * Plays the full edition through GameHost to check the level-select page and the end of the game.
 * The first test opens levels up to 1 and checks that the three tiles read completed, current and
 * locked. It then checks that tapping the locked tile leaves the page open and back returns to the
 * main menu, and that tapping the current tile starts level 1 after the instructions. The second
 * test plays the last level, index 2, by cannon, zipline and walking, and checks that reaching its
 * end shows text naming all 3 levels.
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelSelectTest {

	private GameHost host;

	/**
	 * Each test stores its host here, so the activity is torn down after it whether it passed or
	 * failed.
	 */
	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void lockedLevelsStayShutTheCurrentOneStartsByTouchAndBackLeaves() {
		host = new GameHost(MTM2Game.class, "w800dp-h480dp-land-mdpi");
		host.toMainMenu(false);
		// Set once the main menu is up and before the page opens, so the value is in place when
		// the page is built.
		GameState.maxLevelReached = 1;
		host.select(0);
		host.until(() -> host.game.getCurrentScreen() instanceof PageScreen, 60);
		PageScreen pages = (PageScreen) host.game.getCurrentScreen();
		// Five frames run before the tiles' positions and sizes are read for the tap.
		host.frames(5);
		assertEquals(3, pages.allPages.size());
		assertEquals(PageScreen.stateCompleted, pages.allPages.get(0).state);
		assertEquals(PageScreen.stateCurrent, pages.allPages.get(1).state);
		assertEquals(PageScreen.stateLocked, pages.allPages.get(2).state);
		LevelTile locked = pages.allPages.get(2);
		// Taps the centre of the tile, worked out from its x, y, width and height.
		host.tap(locked.x + locked.width / 2, locked.y + locked.height / 2);
		assertTrue(host.game.getCurrentScreen() instanceof PageScreen);
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.until(() -> host.game.getCurrentScreen() instanceof GameScreen && MenuScreen.menuState == 1, 30);

		host.select(0);
		host.until(() -> host.game.getCurrentScreen() instanceof PageScreen, 60);
		LevelTile current = ((PageScreen) host.game.getCurrentScreen()).allPages.get(1);
		host.frames(5);
		host.tap(current.x + current.width / 2, current.y + current.height / 2);
		host.until(() -> host.game.getCurrentScreen() instanceof GameScreen, 30);
		// the first play shows the instructions first, then the level
		host.until(() -> MenuScreen.menuState == 13, 30);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.until(GameHost::levelStarted, 60);
		assertEquals(1, GameState.currentLevel);
	}

	@Test
	public void theLastLevelPlayedThroughByCannonAndZiplineShowsTheGameCompletePage() {
		host = GameHost.playingOpenedLevel(2);
		host.walkTo(162);
		host.key(KeyEvent.KEYCODE_K);
		host.until(() -> GameState.state == 2, 30);
		// one more press raises the power to 2, up starts the cannon, use aims
		host.key(KeyEvent.KEYCODE_K);
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.frames(40);
		host.key(KeyEvent.KEYCODE_K);
		// straight up is the third of its four aims; caught as it starts, so that the shot comes before it turns on
		host.until(() -> Level.entities[0].sprite.frame == 2 && Level.entities[0].sprite.frameTime < 4, 240);
		host.key(KeyEvent.KEYCODE_K);
		// Landing counts as state 0 with stopped set, within 200 frames, and posY is then checked
		// against the ledge.
		host.until(() -> GameState.state == 0 && GameState.stopped, 200);
		assertEquals("on the ledge", 6 * 36 - 1, GameState.posY);
		host.walkTo(355);
		host.until(() -> GameState.state == 0 && GameState.stopped, 120);
		assertEquals("the zipline's end on the floor", 11 * 36 - 1, GameState.posY);
		// A posX past 15 * 36 shows that the ride carried the player right beyond that point and
		// not only down.
		assertTrue(GameState.posX > 15 * 36);
		host.walkTo(6 * 36 + 18);
		host.walkTo(14 * 36 + 18);
		// the ceiling enemy drops where a player coming towards it will be: it is passed under from out of its sight
		// as it walks left near its walk's left end
		host.until(() -> Level.effects[0].animFrame == 0 && Level.effects[0].x <= 624, 400);
		host.walkTo(20 * 36 + 18);
		// A spinTimer above 0 after this walk shows that the pickaxe was picked up on the way.
		assertTrue("the pickaxe", GameState.spinTimer > 0);
		host.walkTo(21 * 36 + 18);
		// Leaving the last level takes GameScreen to state 7 with menuState 12. The text lines are
		// joined to look for the level count.
		host.until(() -> GameScreen.state == 7, 900);
		assertEquals(12, MenuScreen.menuState);
		assertTrue(String.join(" ", MenuScreen.textLines).contains("all 3 levels"));
	}
}
