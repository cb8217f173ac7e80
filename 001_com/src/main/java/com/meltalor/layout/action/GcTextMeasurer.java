/*
 * Measures text with an SWT GC: each query sets the requested font, taken from a cache built with
 * the given DPI scale, and then reads the font metrics or the string extent. The GC and the cached
 * fonts are native resources, released only by dispose.
 */
package com.meltalor.layout.action;

import com.meltalor.layout.ReportFont;
import com.meltalor.layout.TextMeasurer;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;

public class GcTextMeasurer implements TextMeasurer {

	private final GC gc;
	private final FontCache fontCache;

	public GcTextMeasurer(Device device, float dpiScale) {
		this.gc = new GC(device);
		this.fontCache = new FontCache(device, dpiScale);
	}

	public float getHeight(ReportFont font) {
		applyFont(font);
		return gc.getFontMetrics().getHeight();
	}

	public float getWidth(String text, ReportFont font) {
		applyFont(font);
		return gc.stringExtent(text).x;
	}

	private void applyFont(ReportFont font) {
		gc.setFont(fontCache.getFont(font));
	}

	public void dispose() {
		// Fonts are freed before the GC that may still have one of them set.
		fontCache.disposeAll();
		gc.dispose();
	}

}
