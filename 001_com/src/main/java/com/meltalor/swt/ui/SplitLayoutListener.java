/*
 * Lays out a composite's first two children side by side. The left pane is at most 180 pixels wide
 * and the right pane fills the rest after a one-pixel gap.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SplitLayoutListener implements Listener {
	final Composite composite;
	final MainWindow owner;

	SplitLayoutListener(MainWindow owner, Composite composite) {
		this.owner = owner;
		this.composite = composite;
	}

	public void handleEvent(Event e) {
		Control[] children = composite.getChildren();
		Point size = composite.getSize();
		// Example: a composite 500 wide puts the left child at 0..180 and the right child at x 181
		// with width 319. The composite needs at least two children.
		int leftWidth = Math.min(size.x, 180);
		children[0].setBounds(0, 0, leftWidth, size.y);
		children[1].setBounds(leftWidth + 1, 0, size.x - leftWidth - 1, size.y);
	}
}
