/*
 * The activity that builds and owns every framework part and routes the Android lifecycle to the
 * current screen. onCreate makes a full-screen bitmap frame buffer, chooses the size band's tables
 * and asset folder, and then wires graphics, files, audio, the RenderView and the input around
 * that buffer. onResume and onPause start and stop the RenderView frame loop and resume or pause
 * the screen, and setScreen swaps screens. The screen field is volatile because both the UI thread
 * and the frame loop read it.
 */
package uk.co.ixtaza.framework.impl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import uk.co.ixtaza.framework.Audio;
import uk.co.ixtaza.framework.FileAccess;
import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.Graphics;
import uk.co.ixtaza.framework.Input;
import uk.co.ixtaza.framework.Screen;
import uk.co.ixtaza.mtm2.Assets;
import uk.co.ixtaza.mtm2.ResourceManager;
import uk.co.ixtaza.mtm2.ScreenSize;

/**
 * The activity that hosts the game: a frame buffer the size of the screen, the size band's tables
 * and asset folder, the frame loop, input, audio and files. It starts on getStartScreen.
 */
public abstract class AndroidGame extends Activity implements Game {

	private RenderView renderView;
	private Graphics graphics;
	private Audio audio;
	private AndroidInput input;
	private FileAccess fileIO;
	private volatile Screen screen;
	private String assetPath;
	/**
	 * True until the first onResume, so the game counts as hidden while it is being built.
	 */
	private volatile boolean inBackground = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// One frame buffer pixel per display pixel; RenderView scales the buffer to the view.
		Bitmap frameBuffer = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		// The tables must be chosen before the first screen: Text reads them when first used.
		String sizeName = ScreenSize.sizeName(metrics.widthPixels, metrics.heightPixels);
		Assets.setScreenSize(sizeName);
		// The asset folders follow the table sets Assets picks from.
		if ("qvga".equalsIgnoreCase(sizeName) || "wqvga".equalsIgnoreCase(sizeName))
			assetPath = "qvga";
		else if ("hvga".equalsIgnoreCase(sizeName))
			assetPath = "hvga";
		else
			assetPath = "wvga";

		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		fileIO = new AndroidFileAccess(this);
		audio = new AndroidAudio(this);
		renderView = new RenderView(this, frameBuffer);
		// The input gets the frame buffer size so that touches are scaled into frame buffer
		// pixels.
		input = new AndroidInput(renderView, frameBuffer.getWidth(), frameBuffer.getHeight());
		setContentView(renderView);
		// Only assigned here; the onResume that follows onCreate calls its resume.
		screen = getStartScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
		inBackground = false;
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The loop is stopped first, so no update or present runs while the screen pauses or is
		// disposed.
		renderView.pause();
		inBackground = true;
		screen.pause();
		// The screen is disposed only when the activity is going away, not on a plain trip to the
		// background.
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ResourceManager.releaseAll();
	}

	@Override
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");
		// The old screen is paused and disposed before the new one resumes. The field changes
		// last, so getCurrentScreen returns the old screen until the new one is ready.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public RenderView getRenderView() {
		return renderView;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileAccess getFileIO() {
		return fileIO;
	}

	@Override
	public String getAssetPath() {
		return assetPath;
	}

	@Override
	public String getSplashPath() {
		// Splash and backdrop pictures share the band's asset folder.
		return assetPath;
	}

	@Override
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Gives an empty string if the package lookup fails.
			return "";
		}
	}

	@Override
	public boolean hasGamepad() {
		// A gamepad here means the device reports directional-pad navigation.
		return getResources().getConfiguration().navigation == Configuration.NAVIGATION_DPAD;
	}

	/** The soft-key art is the gamepad art, so both go together. */
	@Override
	public boolean hasSoftKeys() {
		return hasGamepad();
	}

	/** The gamepad instructions replace the touch ones. */
	@Override
	public boolean isAlternateMode() {
		return hasGamepad();
	}

	@Override
	public boolean hasKeypad() {
		return getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
	}

	@Override
	public boolean isKeyboardOpen() {
		return getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
	}

	@Override
	public boolean isTouchDevice() {
		return getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
	}

	@Override
	public boolean isMenuVisible() {
		return ViewConfiguration.get(this).hasPermanentMenuKey();
	}

	/** The game runs full screen. */
	@Override
	public boolean hasStatusBar() {
		return false;
	}

	@Override
	public boolean hasFocus() {
		// Follows the latest input: true after a key event and false after a touch.
		return input.hasKeyFocus();
	}

	@Override
	public boolean isInBackground() {
		return inBackground;
	}

	@Override
	public boolean isEnabled() {
		return input.isEnabled();
	}

	@Override
	public boolean isExtendedSave() {
		return false;
	}

	@Override
	public void activate() {
		// Posted to the UI thread because a view may only be changed there.
		runOnUiThread(() -> renderView.setKeepScreenOn(true));
	}

	@Override
	public void deactivate() {
		runOnUiThread(() -> renderView.setKeepScreenOn(false));
	}

	@Override
	public void exit() {
		// Posted to the UI thread, like activate.
		runOnUiThread(this::finish);
	}
}
