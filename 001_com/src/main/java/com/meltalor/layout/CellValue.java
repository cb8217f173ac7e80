/*
 * Carries one table cell's non-null text with bold, italic and span flags; RowBuilder reads
 * spansNext to widen a cell's wrap width.
 */
package com.meltalor.layout;

import org.apache.commons.lang.Validate;

public class CellValue {

	public final String text;
	
	public boolean bold = false;
	
	public boolean italic = false;
	
	public boolean spansNext = false;

	public CellValue(String format) {
		Validate.notNull(format);
		this.text = format;
	}
}
