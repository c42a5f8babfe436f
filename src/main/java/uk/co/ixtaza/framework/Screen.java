/*
 * Base for every game screen. It holds the shared Game and declares the update, draw and lifecycle
 * calls that the host makes.
 */
package uk.co.ixtaza.framework;

/**
 * One screen of the game. The frame loop calls update then present on the current screen.
 */
public abstract class Screen {

	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	/** deltaTime is in seconds. */
	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
