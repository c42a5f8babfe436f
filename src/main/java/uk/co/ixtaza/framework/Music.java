/*
 * Controls for one looping tune: start or resume, stop, pause, and free.
 */
package uk.co.ixtaza.framework;

/** A looping tune; play also resumes it after pause. */
public interface Music {

	public void play();

	public void stop();

	public void pause();

	public void release();
}
