/*
 * The service interface that screens reach through Screen.game. It hands out the graphics, audio,
 * input and files, switches screens, and answers questions about the device's controls and the
 * app's state.
 */
package uk.co.ixtaza.framework;

/**
 * The running game as the screens see it: its drawing surface, audio, input, files and screens.
 */
public interface Game {

	public Graphics getGraphics();

	public Audio getAudio();

	public Input getInput();

	public FileAccess getFileIO();

	/** The asset folder of the screen-size band, such as "wvga". */
	public String getAssetPath();

	/** The folder the splash and backdrop images are read from. */
	public String getSplashPath();

	/** Pauses and disposes the current screen, then resumes the new one. */
	public void setScreen(Screen screen);

	/**
	 * The screen shown first when the game starts.
	 */
	public Screen getStartScreen();

	/** The one GameScreen that every part of the game shares. */
	public Screen getGameScreen();

	public String getVersion();

	public boolean hasGamepad();

	public boolean hasSoftKeys();

	public boolean isAlternateMode();

	public boolean hasKeypad();

	public boolean isKeyboardOpen();

	public boolean isTouchDevice();

	public boolean isMenuVisible();

	public boolean hasStatusBar();

	/** True while the player steers with keys rather than touches. */
	public boolean hasFocus();

	/**
	 * True while the game is not in the foreground.
	 */
	public boolean isInBackground();

	/** True while the input hands on the gesture events (6, 7 and 8). */
	public boolean isEnabled();

	public boolean isExtendedSave();

	/** Keeps the screen on while a game runs. */
	public void activate();

	/**
	 * Lets the screen turn off again; it undoes activate.
	 */
	public void deactivate();

	public void exit();
}
