/*
 * Equality helpers where two nulls count as equal and one null as unequal.
 */
package com.meltalor.util;

import java.math.BigDecimal;

public class NullSafe {
	private NullSafe() {}

	public static boolean decimalEquals(BigDecimal val1, BigDecimal val2) {
		if (val1 == null)
			return val2 == null;
		if (val2 == null)
			return false;
		// compareTo ignores scale, so 1.0 equals 1.00 here, unlike BigDecimal.equals.
		return val1.compareTo(val2) == 0;
	}

	public static boolean nullSafeEquals(Object val1, Object val2) {
		if (val1 == null)
			return val2 == null;
		return val1.equals(val2);
	}
}
