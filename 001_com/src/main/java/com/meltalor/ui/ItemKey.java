/*
 * Holds a label and a kind, which must be 0 or 1; a null label or any other kind throws
 * IllegalArgumentException.
 */
package com.meltalor.ui;

import org.apache.commons.lang.Validate;

public class ItemKey {

	private String label;
	private int kind;

	public ItemKey(int type, String label) {
		if (type != 1 && type != 0) throw new IllegalArgumentException();
		Validate.notNull(label);
		this.kind = type;
		this.label = label;
	}

}
