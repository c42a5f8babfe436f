/*
 * Wraps one Robolectric activity of a game edition so tests can drive it frame by frame as a
 * player would. The constructor resets static game state and the media shadow before it builds the
 * activity. frames polls the render view's frame counter, which advances outside the calling
 * thread, and every other helper (key, hold, tap, until, walkTo, jumpOver and the script runner)
 * is built on it. The menu helpers must run in order: toMainMenu, then hintsOff if wanted, then
 * playLevel, because each expects the menu state the one before leaves.
 */
package uk.co.ixtaza.mtm2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.shadows.ShadowMediaPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import uk.co.ixtaza.framework.impl.AndroidGame;
import uk.co.ixtaza.framework.impl.RenderView;

/**
 * The host's part under Robolectric: starts an edition of the game at a screen size, hands the
 * view key presses and touches at given frames, and writes what the screen shows to PNG files.
 */
public class GameHost {

	public final ActivityController<? extends AndroidGame> controller;
	public final AndroidGame game;
	public final RenderView view;

	/** qualifiers such as "w800dp-h480dp-land-mdpi". */
	public GameHost(Class<? extends AndroidGame> edition, String qualifiers) {
		// The qualifiers are set before the activity is built, so its resources and view size come
		// from them.
		RuntimeEnvironment.setQualifiers(qualifiers);
		// Tests share one process: what the save file restores starts as a fresh install has it.
		GameScreen.confirmShown = false;
		GameState.maxLevelReached = 0;
		// The media player has no decoder here: every file is taken as a one-second tune.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() takes the activity through create, start and resume, so the render view exists
		// when getRenderView is called.
		controller = Robolectric.buildActivity(edition).setup();
		game = controller.get();
		view = game.getRenderView();
	}

	/** Waits until the frame loop has run count more frames; fails if it stops running. */
	public void frames(int count) {
		long target = view.getFrameCount() + count;
		// last and lastTime measure progress: any new frame restarts the ten-second stall clock,
		// so a slow loop that is still moving never fails. A finishing activity ends the wait
		// early without an error.
		long last = view.getFrameCount(), lastTime = System.currentTimeMillis();
		while (view.getFrameCount() < target && !game.isFinishing()) {
			if (view.getFrameCount() != last) {
				last = view.getFrameCount();
				lastTime = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - lastTime > 10000) {
				throw new IllegalStateException("the frame loop stopped at frame " + last);
			}
			SystemClock.sleep(2);
		}
	}

	/** Lets the UI thread run what the game has posted to it, such as finishing the activity. */
	public void idleUi() {
		// Runs the posted tasks that fall due within 50 ms of looper time, and later ones stay
		// queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs frames until the condition holds; fails after max frames. */
	public void until(java.util.function.BooleanSupplier condition, int max) {
		// The condition is tested before each frame, so one that is already true costs no frames.
		// With max 60 it is checked 61 times over 60 frames before the error.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i >= max)
				throw new AssertionError("still waiting after " + max + " frames");
			frames(1);
		}
	}

	/** Answers the sound question and waits through the splash for the main menu. */
	public void toMainMenu(boolean sound) {
		// State 1 waits on the sound question, and the down press moves off the first answer
		// before centre confirms. The main menu (state 3, menuState 1) gets 600 frames to appear.
		until(() -> GameScreen.state == 1, 60);
		if (!sound)
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		until(() -> GameScreen.state == 3 && MenuScreen.menuState == 1, 600);
	}

	/** Moves the menu cursor to the top, then down to row, and selects it. */
	public void select(int row) {
		// Seven ups come before the downs, so the count starts from the first row whatever was
		// selected. row counts from 0, and this holds for menus of up to eight rows that stop at
		// the top.
		for (int i = 0; i < 7; i++)
			key(KeyEvent.KEYCODE_DPAD_UP);
		for (int i = 0; i < row; i++)
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** From the main menu, turns the hints off in Options and comes back. */
	public void hintsOff() {
		// Row 2 opens Options (menuState 5).
		select(2);
		until(() -> MenuScreen.menuState == 5, 30);
		// Row 1 is selected only while isMusicEnabled() is true, so a second call leaves that
		// setting as the first one left it.
		if (MenuScreen.isMusicEnabled())
			select(1);
		// Only the ACTION_UP of back is dispatched, and the wait below shows that this is enough
		// to leave Options.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		until(() -> MenuScreen.menuState == 1, 30);
	}

	/**
	 * From the main menu, picks level index on the level-select page with the D-pad and waits
	 * until it is being played, answering the first-play page and the level's first hint.
	 */
	public void playLevel(int index) {
		select(0);
		until(() -> getCurrentScreenIsPages(), 60);
		// Each right press moves one tile, so index counts tiles from the one selected when the
		// page opens.
		for (int i = 0; i < index; i++)
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Centre leads one of two ways. A first play shows the instructions page (menuState 13),
		// which takes another centre press; otherwise the level loads straight away.
		until(() -> levelStarted() || MenuScreen.menuState == 13, 60);
		if (MenuScreen.menuState == 13 && !levelStarted()) {
			key(KeyEvent.KEYCODE_DPAD_CENTER);
			until(GameHost::levelStarted, 60);
		}
		// State 12 is the level's first hint and is dismissed with centre. The 120 frames leave
		// time for the intro in state 9.
		until(() -> GameScreen.state == 5 || GameScreen.state == 12, 120);
		if (GameScreen.state == 12)
			key(KeyEvent.KEYCODE_DPAD_CENTER);
		until(() -> GameScreen.state == 5, 60);
	}

	/** Starts the full edition at 800 x 480 and plays level index as a player who has opened it and seen the instructions. */
	public static GameHost playingOpenedLevel(int index) {
		GameHost host = new GameHost(MTM2Game.class, "w800dp-h480dp-land-mdpi");
		host.toMainMenu(false);
		host.hintsOff();
		// Set after hintsOff and before playLevel, while the main menu is showing, so the values
		// are in place when the level-select page opens.
		GameState.maxLevelReached = index;
		GameScreen.confirmShown = true;
		host.playLevel(index);
		return host;
	}

	/**
	 * The level is loaded: in its intro (9), on its first hint (12) or played (5). The frame after the load can
	 * run the whole intro, so it may never be seen.
	 */
	static boolean levelStarted() {
		return GameScreen.state == 9 || GameScreen.state == 12 || GameScreen.state == 5;
	}

	private boolean getCurrentScreenIsPages() {
		return game.getCurrentScreen() instanceof PageScreen;
	}

	/** Presses and releases a key, held about a tenth of a second as a person would. */
	public void key(int keyCode) {
		// Six frames down and two after release, so each press takes eight frames.
		hold(keyCode, 6);
	}

	public void touch(int action, float x, float y) {
		// Down time and event time are both now. The event is recycled right after dispatch, so
		// the view must not keep it.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Like key, a tap holds six frames and waits two after release.
		frames(6);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Presses a key or a point for frames frames, then lets it go. */
	public void hold(int keyCode, int frames) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(frames);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(2);
	}

	/** Walks the player with the D-pad until it stands within a few pixels of x, or stops moving. */
	public void walkTo(int x) {
		// The direction is fixed at the start. For example, from posX 100 toward 200, right is
		// held until posX is within 4 px (196 or more), until the player passes x and the side
		// test flips, or until posX has not changed for 30 frames, as against a wall.
		int key = GameState.posX < x ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		int last = Integer.MIN_VALUE, still = 0;
		while (Math.abs(GameState.posX - x) > 4 && (key == KeyEvent.KEYCODE_DPAD_RIGHT) == (GameState.posX < x) && still < 30) {
			frames(1);
			still = GameState.posX == last ? still + 1 : 0;
			last = GameState.posX;
		}
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		frames(4);
	}

	/**
	 * Jumps over a floor enemy towards x from where the player stands, out of its reach, with the
	 * keyboard's jump key for that side, then walks on to x. The jump waits until the enemy has just
	 * stopped at the near end of its walk: it turns there for longer than a jump lasts, so it is still
	 * there when the player lands beyond it, however late the host's steps come.
	 */
	public void jumpOver(Actor enemy, int x) {
		boolean left = x < GameState.posX;
		// animation 5 turns at the walk's right end, 4 at its left; its first frame shows as the turn starts
		int turn = left ? 5 : 4, jump = left ? KeyEvent.KEYCODE_J : KeyEvent.KEYCODE_L;
		// The enemy gets up to 1200 frames to reach the turn at the near end. Frame 0 catches the
		// turn as it starts, which leaves most of it for the jump.
		until(() -> enemy.animFrame == turn && enemy.sprite.frame == 0, 1200);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, jump));
		// The jump key stays down until the player leaves the stopped state, up to 30 frames, so
		// at least one tick has seen the press.
		until(() -> !GameState.stopped, 30);
		// the walk is held before the jump key goes: a tick with no key held ends the jump
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, left ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, jump));
		walkTo(x);
	}

	public Bitmap screen() {
		// The bitmap takes the view's current size, and the view is drawn into it as it would be
		// on screen.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public void shot(File file) throws IOException {
		// getParentFile() returns null for a bare file name, so file must include a directory.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Runs a script of steps separated by ';': "N" runs N frames, "key:CODE" presses and releases
	 * a key (a number or a KeyEvent name such as DPAD_DOWN), "hold:CODE:N" holds it N frames,
	 * "walkto:X" walks the player to x, "tp:X,Y" puts it there, "dbg" prints the game's state,
	 * "waitframe:E,F" waits for entity E's animation frame F, "unlock:N" opens levels up to N,
	 * "tap:X,Y" touches a point, "drag:X1,Y1,X2,Y2" drags, and "shot:NAME" writes NAME.png to dir.
	 */
	public void run(String script, File dir) throws IOException {
		// Steps are split on ';' and each step on ':', so arguments use ','. An empty step, as
		// after a trailing ';', is skipped, and an unknown word falls to default, where parseInt
		// throws NumberFormatException. For example, "key:DPAD_DOWN;30;shot:menu" presses down,
		// runs 30 frames and writes menu.png.
		for (String step : script.split(";")) {
			String[] part = step.trim().split(":");
			switch (part[0]) {
			case "":
				break;
			case "key":
				key(keyCode(part[1]));
				break;
			case "hold":
				hold(keyCode(part[1]), Integer.parseInt(part[2]));
				break;
			case "tap": {
				String[] xy = part[1].split(",");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				break;
			}
			case "drag": {
				String[] xy = part[1].split(",");
				touch(MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				frames(1);
				for (int i = 1; i <= 5; i++) {
					// The five moves step in straight lines from the start to the end point, one
					// frame apart. For 0,0,100,50 they go to 20,10, then 40,20, and so on up to
					// 100,50.
					touch(MotionEvent.ACTION_MOVE, Float.parseFloat(xy[0]) + (Float.parseFloat(xy[2]) - Float.parseFloat(xy[0])) * i / 5,
							Float.parseFloat(xy[1]) + (Float.parseFloat(xy[3]) - Float.parseFloat(xy[1])) * i / 5);
					frames(1);
				}
				touch(MotionEvent.ACTION_UP, Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
				frames(2);
				break;
			}
			case "dbg":
				System.out.println("DBG state=" + GameScreen.state + " ps=" + GameState.state + " mode=" + GameState.mode + " x=" + GameState.posX + " y=" + GameState.posY + " stopped=" + GameState.stopped + " mom=" + GameState.momentum + " ts=" + GameState.targetSpeed + " travel=" + GameState.travel + " pause=" + GameState.pauseTimer + " lives=" + GameState.lives + " score=" + GameState.score + " sel=" + GameState.selectedIndex + " coll=" + Level.collectedCount + "/" + Level.requiredCount);
				break;
			case "unlock":
				GameState.maxLevelReached = Integer.parseInt(part[1]);
				GameScreen.confirmShown = true;
				break;
			case "waitframe": {
				String[] ef = part[1].split(",");
				// Both numbers are parsed again at every check. An entity index out of range
				// throws ArrayIndexOutOfBoundsException instead of running out of frames.
				until(() -> Level.entities[Integer.parseInt(ef[0])].sprite.frame == Integer.parseInt(ef[1]), 600);
				break;
			}
			case "tp": {
				String[] xy = part[1].split(",");
				// The current and previous positions are both overwritten, so the two agree after
				// the move.
				GameState.posX = GameState.prevX = Integer.parseInt(xy[0]);
				GameState.posY = GameState.prevY = Integer.parseInt(xy[1]);
				break;
			}
			case "walkto":
				walkTo(Integer.parseInt(part[1]));
				break;
			case "shot":
				shot(new File(dir, part[1] + ".png"));
				break;
			default:
				frames(Integer.parseInt(part[0]));
			}
		}
	}

	static int keyCode(String name) {
		// A leading digit means a raw code such as "20"; otherwise "DPAD_DOWN" is looked up as
		// KEYCODE_DPAD_DOWN. An empty name throws StringIndexOutOfBoundsException.
		return Character.isDigit(name.charAt(0)) ? Integer.parseInt(name) : KeyEvent.keyCodeFromString("KEYCODE_" + name);
	}

	public void stop() {
		// Takes the activity through pause, stop and destroy. The static state it leaves behind is
		// reset by the next constructor.
		controller.pause().stop().destroy();
	}
}
