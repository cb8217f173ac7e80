/*
 * Immutable RGB color whose three components must each lie in 0 to 255, with equality over all
 * three.
 */
package com.meltalor.layout;

public class Color2 {

	public final int red;
	public final int green;
	public final int blue;

	public Color2(int red, int green, int blue) {
		// Any component outside 0 to 255 throws, which keeps each component within the 8 bits
		// hashCode packs it into.
		if (red > 255 || red < 0 || green > 255 || green < 0 || blue > 255 || blue < 0)
			throw new IllegalArgumentException();
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Color2))
			return false;
		else {
			Color2 that = (Color2) obj;
			return that.red == this.red && that.green == this.green && that.blue == this.blue;
		}
	}

	@Override
	public int hashCode() {
		// Blue fills bits 16-23, green 8-15 and red 0-7, so (1, 2, 3) gives 0x030201 and distinct
		// colors never collide.
		return (blue << 8 * 2) | (green << 8) | red;
	}

	public static final Color2 BLACK = new Color2(0, 0, 0);

}
