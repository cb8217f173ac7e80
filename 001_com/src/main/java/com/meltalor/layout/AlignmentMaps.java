/*
 * Builds lookup tables from Alignment and VerticalAlign ordinals to the case numbers 1 to 3. Each
 * table is sized by its enum's constant count. A constant that is missing at run time raises
 * NoSuchFieldError, which is swallowed and leaves its slot at 0.
 */
package com.meltalor.layout;

class AlignmentMaps {
	static final int[] verticalAlignMappings;
	static final int[] alignMappings = new int[Alignment.copyValues().length];
	static {
		// Switch tables for the Alignment and VerticalAlign ordinals.
		try {
			alignMappings[Alignment.LEFT.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			// RIGHT takes 2 and CENTER takes 3, which is not declaration order.
			alignMappings[Alignment.RIGHT.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			alignMappings[Alignment.CENTER.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		verticalAlignMappings = new int[VerticalAlign.valuesCopy().length];
		try {
			verticalAlignMappings[VerticalAlign.TOP.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			verticalAlignMappings[VerticalAlign.CENTER.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			verticalAlignMappings[VerticalAlign.BOTTOM.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
	}
}
