package com.meltalor.util;

import java.util.Comparator;

/**
 * A comparator which compares strings using a case-insensitive comparison.
 */
public class CaseInsensitiveComparator implements Comparator {
	/**
	 * Compares two values.
	 * @param o1 The first value, a string.
	 * @param o2 The second value, a string.
	 * @return The result of compareStrings(String, String).
	 */
	public int compare(Object o1, Object o2) {
		return compareStrings((String)o1, (String)o2);
	}

	/**
	 * Compares two strings.
	 * @param s1 The first string.
	 * @param s2 The second string.
	 * @return A negative number if s1 comes before s2 alphabetically, a positive number
	 * if s1 comes after s2, and 0 if s1 and s2 are the same ignoring case.
	 */
    public int compareStrings(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }
}
