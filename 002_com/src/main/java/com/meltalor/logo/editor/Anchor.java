/*
 * Describes the eight selection handles around an element by their fractional position on its
 * bounds, 0, 0.5 or 1 on each axis. place centres a handle of a given size on that point. resize
 * moves only the edges the handle sits on, snaps them to the editor grid and keeps a minimum size.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.Offset;
import com.meltalor.layout.Rect;

enum Anchor {
	TOP_LEFT(0, 0, 8),
	TOP_CENTER(0.5f, 0, 7),
	TOP_RIGHT(1, 0, 6),
	CENTER_LEFT(0, 0.5f, 9),
	CENTER_RIGHT(1, 0.5f, 9),
	BOTTOM_LEFT(0, 1, 6),
	BOTTOM_CENTER(.5f, 1, 7),
	BOTTOM_RIGHT(1, 1, 8),
	;

	private final float	xFraction;
	private final float	yFraction;
	public final int	inset;

	public static Anchor[] all() {
		return (Anchor[]) values().clone();
	}

	Anchor(float xFraction, float yFraction, int inset) {
		this.xFraction = xFraction;
		this.yFraction = yFraction;
		this.inset = inset;
	}

	/**
	 * Edges at fraction 0.5 stay put, so centre handles resize one axis only. Example: left 0,
	 * right 100, delta.x 30 and minSize.x 25 give min(30, 75) = 30, which snaps to 25.
	 */
	public Rect resize(Rect bounds, Offset delta, Offset minSize) {
		float left = bounds.x;
		float top = bounds.y;
		float right = bounds.x + bounds.width;
		float bottom = bounds.y + bounds.height;

		if (xFraction == 0) {
			left = LogoEditorCanvas.snap(Math.min(left + delta.x, right - minSize.x));
		} else if (xFraction == 1) {
			right = LogoEditorCanvas.snap(Math.max(right + delta.x, left + minSize.x));
		}
		if (yFraction == 0) {
			top = LogoEditorCanvas.snap(Math.min(top + delta.y, bottom - minSize.y));
		} else if (yFraction == 1) {
			bottom = LogoEditorCanvas.snap(Math.max(bottom + delta.y, top + minSize.y));
		}
		return new Rect(left, top, right - left, bottom - top);
	}

	public Rect place(Rect parent, Offset child) {
		float x = parent.x + parent.width * xFraction;
		float y = parent.y + parent.height * yFraction;
		return new Rect(x - child.x / 2, y - child.y / 2, child.x, child.y);
	}
}
