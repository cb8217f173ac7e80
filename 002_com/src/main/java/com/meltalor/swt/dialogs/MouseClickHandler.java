/*
 * Tracks which clickable item is pressed and runs its action when the mouse is released.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class MouseClickHandler extends MouseAdapter {

	final AnimatedButton owner;

	MouseClickHandler(AnimatedButton owner) {this.owner = owner;}

	@Override public void mouseDown(MouseEvent e) {
		AnimatedButton.dispatchMouse(owner, e);
		owner.pressedItem = owner.getItemUnderMouse();
		owner.repaint();
	}

	@Override public void mouseUp(MouseEvent e) {
		AnimatedButton.dispatchMouse(owner, e);
		ClickableItem item = owner.pressedItem;
		// Cleared before the action runs, so the repaint shows nothing pressed.
		owner.pressedItem = null;
		owner.repaint();
		// Runs only if something was pressed, the owner allows it and the item has an action.
		if(item != null && owner.canActivate(item) && item.action != null) item.action.run();
	}

}
