/*
 * Converts between int arrays and Lists of Integer, keeping the order.
 */
package com.meltalor.util;

import java.util.ArrayList;
import java.util.List;

public final class IntArrays {
	private IntArrays() {}

	public static List toList(int[] ints) {
		List result = new ArrayList(ints.length);
		for (int i = 0; i < ints.length; i++) {
			result.add(new Integer(ints[i]));
		}
		return result;
	}

	public static int[] toIntArray(List ints) {
		int[] result = new int[ints.size()];
		for (int i = 0; i < ints.size(); i++) {
			// Throws ClassCastException for a non-Integer element and NullPointerException for a
			// null one.
			result[i] = ((Integer)ints.get(i)).intValue();
		}
		return result;
	}
}
