/*
 * Measures line heights and string widths for layout with one offscreen GC, selecting cached fonts
 * from a FontCache built at the given zoom. dispose frees the fonts first and then the GC, and
 * must follow the last measurement.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.FontSpec;
import com.meltalor.layout.ReportOptions;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class TextMeasurer implements ReportOptions {
	private final GC			gc;
	private final FontCache	fontCache;

	public TextMeasurer(Device device, float zoom) {
		gc = new GC(device);
		fontCache = new FontCache(device, zoom);
	}

	public float lineHeight(FontSpec font) {
		applyFont(font);
		return gc.getFontMetrics().getHeight();
	}

	/**
	 * The width comes from stringExtent, which does not expand tabs or line breaks.
	 */
	public float stringWidth(String string, FontSpec fontSpec) {
		applyFont(fontSpec);
		Point extent = gc.stringExtent(string);
		return extent.x;
	}

	private void applyFont(FontSpec font) {
		gc.setFont(fontCache.getFont(font));
	}

	public void dispose() {
		fontCache.dispose();
		gc.dispose();
	}
}
