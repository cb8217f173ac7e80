/*
 * An immutable RGB colour whose three channels must each lie between 0 and 255, otherwise Validate
 * throws IllegalArgumentException. Equality compares all three channels.
 */
package com.meltalor.ledger2;

import org.apache.commons.lang.Validate;

public final class Color2 {

	public final int red;

	public final int green;

	public final int blue;

	public Color2(final int red, final int green, final int blue) {
		Validate.isTrue(red >= 0 && red <= 255);
		Validate.isTrue(green >= 0 && green <= 255);
		Validate.isTrue(blue >= 0 && blue <= 255);
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	public String toString() {
		return "Color (" + this.red + ", " + this.green + ", " + this.blue
				+ ")";
	}

	@Override
	public int hashCode() {
		// For example, (1, 2, 3) hashes to 1 + 34 + 9303 = 9338, and equal colours always give
		// equal hashes.
		return this.red + this.green * 17 + this.blue * 3101;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof Color2) {
			final Color2 other = (Color2) obj;
			return this.red == other.red && this.green == other.green
					&& this.blue == other.blue;
		} else {
			return false;
		}
	}
}
