/*
 * Three horizontal alignments; copyValues returns a fresh copy of values().
 */
package com.meltalor.layout;

public enum Alignment {

	LEFT, CENTER, RIGHT;

	public static final Alignment[] copyValues() {
		return values().clone();
	}

}
