/*
 * Caches SWT Colors on one device, keyed by Color2, so equal Color2 values share one native color
 * until disposeAll releases every cached entry.
 */
package com.meltalor.layout.action;

import com.meltalor.layout.Color2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

public class ColorCache {
	private Map colors = new HashMap();
	private final Device device;

	public ColorCache(Device device) {
		this.device = device;
	}

	public Color getColor(Color2 color) {
		Color returnValue = (Color) colors.get(color);
		if (returnValue == null) {
			// A miss builds the color from the red, green and blue fields and stores it for later
			// lookups.
			returnValue = new Color(device, color.red, color.green, color.blue);
			colors.put(color, returnValue);
		}
		return returnValue;
	}

	public void disposeAll() {
		for (Iterator i = colors.values().iterator(); i.hasNext();) {
			((Color) i.next()).dispose();
		}
	}
}
