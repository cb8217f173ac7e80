/*
 * Immutable description of one table column: a name, an alignment, a width and an optional layout
 * tag. A null name or alignment is rejected by Validate, but the tag is not checked.
 */
package com.meltalor.layout;

import com.meltalor.documents.LayoutTag;

import org.apache.commons.lang.Validate;

public class ColumnSpec {
	
	public final Alignment alignment;

	public final String name;
	
	public final float width;
	
	public final LayoutTag format;

	public ColumnSpec(String name, float width, Alignment alignment, LayoutTag format) {
		Validate.notNull(alignment);
		Validate.notNull(name);
		this.alignment = alignment;
		this.name = name;
		this.width = width;
		this.format = format;
	}

	/**
	 * Returns a new spec rather than changing this one, because every field is final.
	 */
	public ColumnSpec withWidth(float width) {
		return new ColumnSpec(this.name, width, this.alignment, this.format);
	}

}
