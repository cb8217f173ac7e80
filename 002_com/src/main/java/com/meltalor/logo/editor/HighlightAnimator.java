/*
 * Animates a blue frame that grows and fades around a rectangle on the editor canvas. setTarget
 * fixes the rectangle in pixels and sets step to 0. start schedules a RepaintTask once on a 20 ms
 * display timer, and the getters turn step into an expansion and an alpha.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.Offset;
import com.meltalor.layout.Rect;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class HighlightAnimator {
	final LogoEditorCanvas editor;
	/**
	 * -1 means inactive; progress is step / 10, so step 5 gives a 10 px expansion and alpha 64.
	 */
	int				step		= -1;
	boolean			running	= false;
	private Point	origin;
	private Point	size;

	public HighlightAnimator(LogoEditorCanvas canvas) {
		this.editor = canvas;
	}

	public void setTarget(Rect rect) {
		if (rect == null) {
			origin = null;
			size = null;
			step = -1;
		} else {
			start();
			origin = editor.modelToPixel(new Offset(rect.x, rect.y));
			size = editor.modelToPixelUnits(new Offset(rect.width, rect.height));
			step = 0;
		}
	}

	public void start() {
		if (running) {
			return;
		}

		running = true;
		editor.getDisplay().timerExec(20, new RepaintTask(this));
	}

	/**
	 * Throws when inactive, and adds 4 more pixels around the current bounds.
	 */
	public Rectangle getFrame() {
		if (!isActive()) {
			throw new IllegalStateException();
		}

		return expand(getCurrentBounds(), 4);
	}

	public Rectangle getCurrentBounds() {
		int expansion = getExpansion();
		return expand(new Rectangle(origin.x, origin.y, size.x, size.y), expansion);
	}

	public int getExpansion() {
		return (int) (20 * progress());
	}

	public Rectangle expand(Rectangle input, int delta) {
		return new Rectangle(input.x - delta, input.y - delta, input.width + 2 * delta, input.height + 2 * delta);
	}

	public int getAlpha() {
		return 128 - (int) (128 * progress());
	}

	private double progress() {
		return step / 10.0;
	}

	public boolean isActive() {
		return step != -1;
	}
}
