package com.meltalor.swt.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class MouseDragListener extends MouseAdapter {

	final ButtonStripCanvas buttonStrip;

	MouseDragListener(final ButtonStripCanvas buttonStrip) {
		this.buttonStrip = buttonStrip;
	}

	@Override
	public void mouseDown(final MouseEvent e) {
		buttonStrip.setMousePosition(e);
		buttonStrip.pressedItem = buttonStrip.findHoveredItem();
		buttonStrip.updateCursor();
	}

	@Override
	public void mouseUp(final MouseEvent e) {
		buttonStrip.setMousePosition(e);
		final HitArea item = buttonStrip.pressedItem;
		buttonStrip.pressedItem = null;
		buttonStrip.updateCursor();
		// Runs the action only when the release lands on the item that was pressed. pressedItem is
		// cleared first, so the cursor resets either way.
		if (item != null && buttonStrip.isHovered(item)) {
			if (item.action != null) {
				item.action.run();
			}
		}
	}

}
