/*
 * Drawing states for a HitArea button, each pairing fill and border alpha fractions with a
 * background and foreground colour from HitArea's palette; fill alpha rises from 0.1 in NORMAL to
 * 0.55 in PRIMED, and only PRIMED uses the dark blue.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.graphics.RGB;

public enum ButtonState {

	NORMAL(0.1f, 0.4f, HitArea.BLUE_MID, HitArea.GREY_TINT),
	MOUSE_OVER(0.45f, 0.5f, HitArea.BLUE_MID, HitArea.WHITE_TINT),
	PRIMED(0.55f, 0.5f, HitArea.BLUE_DARK, HitArea.WHITE_TINT),;

	public final float fillAlpha;
	public final float borderAlpha;
	public final RGB background;
	public final RGB foreground;

	private ButtonState(
			final float fillAlpha,
			final float borderAlpha,
			final RGB background,
			final RGB foreground
	) {
		this.fillAlpha = fillAlpha;
		this.borderAlpha = borderAlpha;
		this.background = background;
		this.foreground = foreground;
	}

}
