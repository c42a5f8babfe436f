/*
 * A View that shows the frame buffer and owns the frame loop thread. The thread starts only once
 * both resume and attachment to a window have happened, and it stops on either pause or detach.
 * The loop and onDraw both lock the frame buffer, so a frame is never shown half drawn, and
 * redrawPending keeps at most one redraw queued.
 */
package uk.co.ixtaza.framework.impl;

import java.util.concurrent.atomic.AtomicBoolean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import uk.co.ixtaza.framework.Screen;

/**
 * Shows the frame buffer, scaled to the view, and runs the frame loop on its own thread: each
 * frame updates then presents the current screen. The loop runs while the activity is resumed and
 * the view is in a window.
 */
public class RenderView extends View implements Runnable {

	private final AndroidGame game;
	private final Bitmap frameBuffer;
	private final Rect dstRect = new Rect();
	private Thread loopThread;
	private volatile boolean running;
	private volatile long frameCount;
	private boolean resumed, attached;
	/** Set while a redraw is asked for and not yet done, so that frames do not pile up redraws. */
	private final AtomicBoolean redrawPending = new AtomicBoolean();

	public RenderView(AndroidGame game, Bitmap frameBuffer) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
	}

	public void resume() {
		resumed = true;
		start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		stop();
		super.onDetachedFromWindow();
	}

	private void start() {
		if (resumed && attached && loopThread == null) {
			running = true;
			loopThread = new Thread(this, "frame loop");
			loopThread.start();
		}
	}

	@Override
	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			// Seconds since the previous frame began, sleep included; at 60 frames a second this
			// is about 0.016.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();
			synchronized (frameBuffer) {
				game.getCurrentScreen().update(deltaTime);
				// Read again after update, which may have switched screens, so that the new screen
				// presents.
				Screen screen = game.getCurrentScreen();
				screen.present(deltaTime);
			}
			frameCount++;
			if (redrawPending.compareAndSet(false, true))
				postInvalidate();
			// A frame that took 5 ms sleeps 11 ms, and one that took 20 ms still sleeps 1 ms.
			try {
				// about 60 frames a second at most
				Thread.sleep(Math.max(1, 16 - (System.nanoTime() - startTime) / 1000000));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Stops the frame loop and waits for the frame under way to end. */
	public void pause() {
		resumed = false;
		stop();
	}

	private void stop() {
		running = false;
		// Joins again if interrupted, so stop never returns while the loop thread is alive.
		while (loopThread != null) {
			try {
				loopThread.join();
				loopThread = null;
			} catch (InterruptedException e) {
			}
		}
	}

	/** Frames run since the view was made. */
	public long getFrameCount() {
		return frameCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Cleared before drawing, so a frame that finishes meanwhile asks for another redraw.
		redrawPending.set(false);
		dstRect.set(0, 0, getWidth(), getHeight());
		synchronized (frameBuffer) {
			canvas.drawBitmap(frameBuffer, null, dstRect, null);
		}
	}
}
