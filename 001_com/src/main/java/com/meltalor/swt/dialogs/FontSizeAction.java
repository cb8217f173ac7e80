/*
 * Action for one font size of the owner's field renderer. It reports itself as checked when the
 * renderer's current height equals its size, and running it applies that size.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.FontData;

/**
 * Allows you to change the font-size of the field.  
 */
class FontSizeAction extends Action {

	FontSizeAction(EditFieldDialog owner, final String label, final int style, final int pointSize) {
		super(label, style);
		this.owner = owner;
		this.height = pointSize;
	}

	public boolean isChecked() {
		return height == owner.fieldRenderer.getFontData().getHeight();
	}

	public void run() {
		final FontData current = owner.fieldRenderer.getFontData();
		// Keeps the current face name and style and changes only the point height.
		final FontData resized = new FontData(current.getName(), height, current.getStyle());
		owner.fieldRenderer.setFontData(resized);
	}

	final int height;
	final EditFieldDialog owner;
}
