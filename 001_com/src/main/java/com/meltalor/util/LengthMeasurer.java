/*
 * Uses the character count as the width, so wrap widths are column counts.
 */
package com.meltalor.util;

class LengthMeasurer implements TextMeasurer {
	public float measure(String text) {
		return text.length();
	}
}
