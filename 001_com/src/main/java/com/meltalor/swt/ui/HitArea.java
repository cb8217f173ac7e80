/*
 * One region of a button strip, holding fixed bounds, image, label text, tooltip and the action
 * run on click, plus a mutable ButtonState. lastText and lastTooltip are public and assigned by
 * other code; isChanged compares the current text and tooltip against them.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public class HitArea {

	/**
	 * Palette shared with ButtonState: two blues for backgrounds and two light tints for
	 * foregrounds.
	 */
	static final RGB BLUE_DARK = new RGB(17, 40, 117);
	static final RGB BLUE_MID = new RGB(22, 52, 154);
	static final RGB WHITE_TINT = new RGB(244, 246, 252);
	static final RGB GREY_TINT = new RGB(220, 228, 244);

	public final Rectangle bounds;
	public final boolean enabled;
	public ButtonState state = ButtonState.NORMAL;
	public final Image image;
	public final String text;
	public final String tooltip;
	public final Runnable action;
	public String lastText = null;
	public String lastTooltip = null;
	public final boolean separate;

	public HitArea(
			final boolean enabled,
			final Rectangle bounds,
			final Image image,
			final String text,
			final String tooltip,
			final Runnable action
	) {
		this(enabled, bounds, image, text, tooltip, action, false);
	}

	/**
	 * Heading entry: separate is true and image, tooltip and action are null, so clicking it runs
	 * nothing.
	 */
	public static HitArea createSeparator(
			final boolean enabled,
			final Rectangle bounds,
			final String heading
	) {
		return new HitArea(enabled, bounds, null, heading, null, null, true);
	}

	private HitArea(
			final boolean enabled,
			final Rectangle bounds,
			final Image image,
			final String text,
			final String tooltip,
			final Runnable action,
			final boolean separate
	) {
		this.bounds = bounds;
		this.enabled = enabled;
		this.image = image;
		this.text = text;
		this.tooltip = tooltip;
		this.action = action;
		this.separate = separate;
	}

	/**
	 * Text must be non-null, or equals throws; a null tooltip never counts as changed. For
	 * example, text "Save" with lastText null returns true until lastText is set to "Save".
	 */
	public boolean isChanged() {
		if (!text.equals(lastText)) { return true; }
		if (tooltip != null && !tooltip.equals(lastTooltip)) { return true; }
		return false;
	}

}
