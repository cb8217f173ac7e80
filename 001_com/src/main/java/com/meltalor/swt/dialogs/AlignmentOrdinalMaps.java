/*
 * Builds two lookup tables from enum ordinal to a small case number: TOP and LEFT give 1, CENTER
 * gives 2, BOTTOM and RIGHT give 3, and any constant not listed keeps the default 0.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.layout.Alignment;
import com.meltalor.layout.VerticalAlign;

class AlignmentOrdinalMaps {

	static final int[] verticalOrdinals;
	static {
		verticalOrdinals = new int[VerticalAlign.values().length];
		// Each assignment has its own catch, so a constant missing at run time (NoSuchFieldError)
		// leaves only its slot at 0 and the rest still get filled.
		try {
			verticalOrdinals[VerticalAlign.TOP.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) {
		}
		;
		try {
			verticalOrdinals[VerticalAlign.CENTER.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) {
		}
		;
		try {
			verticalOrdinals[VerticalAlign.BOTTOM.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
		}
	}

	static final int[] positionOrdinals;
	static {
		positionOrdinals = new int[Alignment.copyValues().length];
		try {
			positionOrdinals[Alignment.LEFT.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) {
		}
		;
		try {
			positionOrdinals[Alignment.CENTER.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) {
		}
		;
		try {
			positionOrdinals[Alignment.RIGHT.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
		}
	}
}
