/*
 * Lets the text wrapper measure string widths in one fixed font by delegating to the renderer's
 * measurer.
 */
package com.meltalor.layout;

import com.meltalor.util.TextMeasurer;

class TextMeasureAdapter implements TextMeasurer {
	
	final ReportFont font;

	final PageRenderer renderer;
	
	TextMeasureAdapter(PageRenderer renderer, ReportFont font) {
		this.renderer = renderer;
		this.font = font;
	}

	public float measure(String s) {
		return this.renderer.measurer.getWidth(s, this.font);
	}

}
