/*
 * Scrambles an int by inverting the bits set in a fixed mask, then multiplying and adding fixed
 * constants.
 */
package com.meltalor.util;

public class BitMixer {
	private static int mask = 0x00047635;

	private static int multiplier = 17;

	private static int offset = 42;

	public static int mix(int value) {
		int xored = xorMask(value);
		return xored * multiplier + offset;
	}

	private static int xorMask(int value) {
		// Same result as value ^ mask.
		return (~value & mask) | (value & ~mask);
	}
}
