/*
 * Creates SWT fonts from FontSpec values on one device, scales each spec's size by a fixed factor,
 * converts it through the device's vertical DPI, and keeps one Font per distinct spec until
 * dispose releases them all.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.FontSpec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontCache {
	private Map		fonts	= new HashMap();
	private final Device	device;
	private final float	scale;

	public FontCache(Device device, float scale) {
		Validate.notNull(device);
		this.device = device;
		this.scale = scale;
	}

	private FontData toFontData(FontSpec font) {
		FontData fd = new FontData();
		fd.setName(font.name);
		fd.setStyle(font.style);
		int approxDPI = device.getDPI().y;
		fd.height = toPointSize(approxDPI, font.size * scale);
		return fd;
	}

	/**
	 * Multiplies size by 72 and divides by the DPI; for example, size 12 at 96 DPI gives 864 / 96
	 * = 9.
	 */
	public static float toPointSize(int deviceDPI, float size) {
		float pointPerInch = 72.0f * size;
		float result = pointPerInch / deviceDPI;

		return result;
	}

	public Font getFont(FontSpec font) {
		Font result = (Font) fonts.get(font);
		if (result == null) {
			FontData fd = toFontData(font);
			result = new Font(device, fd);
			fonts.put(font, result);
		}

		return result;
	}

	public void dispose() {
		Iterator i = fonts.values().iterator();
		while (i.hasNext()) {
			Font font = (Font) i.next();
			font.dispose();
		}
	}
}
