/*
 * Paints the owner's background: a fixed image, with tiled strips beside it and a flat fill below
 * it.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

class PaintHandler implements PaintListener {

	/**
	 * Width and height covered by the background image.
	 */
	final Rectangle area;
	final AnimatedButton owner;

	PaintHandler(AnimatedButton owner, Rectangle area) {
		this.owner = owner;
		this.area = area;
	}

	@Override public void paintControl(PaintEvent e) {
		// Clears the damaged region before drawing on top of it.
		e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_CYAN));
		Rectangle r = new Rectangle(e.x, e.y, e.width, e.height);
		e.gc.fillRectangle(r);
		Point size = owner.getSize();
		int xOffset = owner.getOffsetX();
		int yOffset = owner.getOffsetY();
		e.gc.drawImage(owner.backgroundImage, xOffset, yOffset);
		int bottom = yOffset + area.height;
		if(bottom < size.y) {
			// Filled only when the image ends above the control's bottom; the color is disposed
			// right away because it holds a native resource.
			Color bgc = new Color(e.display, 245, 246, 251);
			e.gc.setBackground(bgc);
			e.gc.fillRectangle(0, bottom, size.x, size.y - bottom);
			bgc.dispose();
		}
		// tile the remaining width on both sides of the background image
		int rightX = xOffset + area.width;
		// Tiles to the right in 50 pixel steps; with xOffset 120, width 400 and a control 700
		// wide, tiles go at 520, 570 and so on through 670.
		for(int x = rightX; x < size.x; x += 50)
			e.gc.drawImage(owner.tileImage, x, yOffset);
		// Tiles to the left; with xOffset 120 they go at 71, 21 and -29, the last one reaching
		// past the left edge.
		for(int x = xOffset + 1; x > 0; x -= 50)
			e.gc.drawImage(owner.tileImage, x - 50, yOffset);
		AnimatedButton.paintOverlay(owner, e);
	}

}
