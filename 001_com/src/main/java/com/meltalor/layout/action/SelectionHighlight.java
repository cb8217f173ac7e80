/*
 * Animates a highlight around a selected rect. setSelection converts the rect to a screen position
 * and a scaled size, and restarts the frame counter at 0. startTimer schedules a RedrawTask after
 * 20 ms, at most one while timerRunning is set. The bounds and alpha getters derive growth and
 * fading from frame.
 */
package com.meltalor.layout.action;

import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class SelectionHighlight {

	final PageView view;
	/**
	 * A value of -1 means no selection; from 0 upward it counts animation frames, and progress is
	 * frame / 10.
	 */
	int frame = -1;
	/**
	 * Keeps startTimer from scheduling a second RedrawTask while this flag is set.
	 */
	boolean timerRunning = false;
	private Point startPoint;
	private Point size;

	public SelectionHighlight(PageView view) {
		this.view = view;
	}

	public void setSelection(Rect rect) {
		if (rect == null) {
			startPoint = null;
			size = null;
			frame = -1;
		} else {
			startTimer();
			Rect selection = rect;
			startPoint = view.toScreenPoint(new Point2(selection.x, selection.y));
			// size holds the scaled width and height, not a corner.
			size = view.toScaledPoint(new Point2(selection.width, selection.height));
			this.frame = 0;
		}
	}

	public void startTimer() {
		if (timerRunning)
			return;
		timerRunning = true;
		view.getDisplay().timerExec(20, new RedrawTask(this));
	}

	public Rectangle getHighlightBounds() {
		if (!isActive())
			throw new IllegalStateException();
		Rectangle whole = getSelectionBounds();
		// Adds a fixed 4-pixel margin around the currently grown selection.
		return expand(whole, 4);
	}

	public Rectangle getSelectionBounds() {
		int grow = getStep();
		return expand(new Rectangle(startPoint.x, startPoint.y, size.x, size.y), grow);
	}

	public int getStep() {
		// Grows 2 pixels per frame; at frame 5 this is 4 * 5 * 0.5 = 10.
		return (int) (4 * 5 * progress());
	}

	public Rectangle expand(Rectangle rect, int grow) {
		return new Rectangle(rect.x - grow, rect.y - grow, rect.width + 2 * grow, rect.height + 2 * grow);
	}

	public int getAlpha() {
		// Fades from 128 at frame 0 to 0 at frame 10; frame 5 gives 64.
		return 128 - (int) (128 * progress());
	}

	private double progress() {
		// Dividing by 10.0 keeps the value fractional; frame 10 gives 1.0.
		return frame / 10.0;
	}

	public boolean isActive() {
		return frame != -1;
	}

}
