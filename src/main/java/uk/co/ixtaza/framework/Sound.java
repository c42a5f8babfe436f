/*
 * Controls for one loaded sound effect: play at a volume, stop, pause, resume and free.
 */
package uk.co.ixtaza.framework;

/** A short sound effect. */
public interface Sound {

	public void play(float volume);

	public void stop();

	public void pause();

	public void resume();

	public void release();
}
