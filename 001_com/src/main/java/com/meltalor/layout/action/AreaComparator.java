/*
 * Orders layout elements by the area of their bounds, smallest first, with areas truncated to int.
 */
package com.meltalor.layout.action;

import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;

import java.util.Comparator;

class AreaComparator implements Comparator {
	final PageView view;

	AreaComparator(PageView view) {
		this.view = view;
	}

	public int compareElements(LayoutElement o1, LayoutElement o2) {
		// For example, 10x5 against 4x4 gives 50 - 16 = 34, a positive result, so the larger
		// element sorts later.
		return areaOf(o1.getBounds()) - areaOf(o2.getBounds());
	}

	private int areaOf(Rect rect) {
		return (int) (rect.width * rect.height);
	}

	public int compare(Object arg0, Object arg1) {
		return compareElements((LayoutElement) arg0, (LayoutElement) arg1);
	}
}
