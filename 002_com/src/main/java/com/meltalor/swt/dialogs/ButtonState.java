/*
 * Appearance of an animated button in each interaction state, pairing a border width and shadow
 * opacity with fill and border colours drawn from ClickableItem constants.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.graphics.RGB;

public enum ButtonState
{
	NORMAL(.1f, .4f, ClickableItem.DEFAULT_FILL, ClickableItem.DEFAULT_BORDER),
	MOUSE_OVER(.45f, .5f, ClickableItem.DEFAULT_FILL, ClickableItem.ACTIVE_BORDER),
	PRIMED(.55f, .5f, ClickableItem.PRIMED_FILL, ClickableItem.ACTIVE_BORDER);

	/**
	 * Border width grows from NORMAL to PRIMED (.1, .45, .55), and only PRIMED swaps the default
	 * fill for the primed one.
	 */
	public final float borderWidth, shadowOpacity;
	public final RGB fillColor, borderColor;

	ButtonState(float borderWidth, float shadowOpacity, RGB fillColor, RGB borderColor) {
		this.borderWidth = borderWidth;
		this.shadowOpacity = shadowOpacity;
		this.fillColor = fillColor;
		this.borderColor = borderColor;
	}
}
