/*
 * Caches SWT Fonts on one device, keyed by ReportFont. Each font is built from the style's name
 * and style bits, and its height is multiplied by a fixed scale and converted to points with the
 * device's vertical DPI. disposeAll releases every cached font.
 */
package com.meltalor.layout.action;

import com.meltalor.layout.ReportFont;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontCache {
	private Map fonts = new HashMap();
	private final Device device;
	private final float scale;

	public FontCache(Device device, float scale) {
		Validate.notNull(device);
		this.device = device;
		this.scale = scale;
	}

	private FontData toFontData(ReportFont style) {
		FontData returnValue = new FontData();
		returnValue.setName(style.name);
		returnValue.setStyle(style.style);
		returnValue.height = toPoints(device.getDPI().y, style.height * scale);
		return returnValue;
	}

	/**
	 * Converts a size in device dots to points. For example, 20 dots at 96 dpi gives 72 × 20 / 96
	 * = 15 points.
	 */
	public static float toPoints(int dpi, float size) {
		return 72.0f * size / dpi;
	}

	public Font getFont(ReportFont style) {
		Font returnValue = (Font) fonts.get(style);
		if (returnValue == null) {
			FontData fontData = toFontData(style);
			returnValue = new Font(device, fontData);
			fonts.put(style, returnValue);
		}
		return returnValue;
	}

	public void disposeAll() {
		for (Iterator i = fonts.values().iterator(); i.hasNext();) {
			((Font) i.next()).dispose();
		}
	}
}
