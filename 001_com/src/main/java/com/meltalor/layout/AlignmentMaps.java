package com.meltalor.layout;

/**
 * Each array maps an enum ordinal to a case number from 1, and 0 means no case. A constant missing
 * at run time throws NoSuchFieldError, which leaves its entry at 0.
 */
class AlignmentMaps {
	static final int[] xMappings;
	static final int[] alignMappings = new int[Alignment.copyValues().length];
	static {
		// Switch tables for the Alignment and VerticalAlign ordinals.
		try {
			alignMappings[Alignment.LEFT.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			alignMappings[Alignment.RIGHT.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			alignMappings[Alignment.CENTER.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		xMappings = new int[VerticalAlign.valuesCopy().length];
		try {
			xMappings[VerticalAlign.TOP.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			xMappings[VerticalAlign.CENTER.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			xMappings[VerticalAlign.BOTTOM.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
	}
}
