/*
 * Creates SWT colours on demand and keeps one Color per distinct Color2 value on a single device;
 * dispose releases every one of them.
 */
package com.meltalor.logo.editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.meltalor.layout.Color2;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

public class ColorCache {
	private Map			colors	= new HashMap();
	private final Device	device;

	public ColorCache(Device device) {
		this.device = device;
	}

	public Color getColor(Color2 rgb) {
		Color result = (Color) colors.get(rgb);
		if (result == null) {
			result = new Color(device, rgb.red, rgb.green, rgb.blue);
			colors.put(rgb, result);
		}
		return result;
	}

	/**
	 * The map is not cleared, so the cache must not be used after this call.
	 */
	public void dispose() {
		Iterator i = colors.values().iterator();
		while (i.hasNext()) {
			Color color = (Color) i.next();
			color.dispose();
		}
	}
}
