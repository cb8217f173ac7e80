/*
 * Describes the look of one exported spreadsheet cell and also serves as a value key. equals
 * compares every field, and CellStyleFactory keeps one workbook style for each distinct format.
 */
package com.meltalor.swt.a.export;

import com.meltalor.layout.Alignment;
import com.meltalor.layout.CellValue;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.ValueList;
import com.meltalor.util.NullSafe;

public class CellFormat implements Cloneable {

	// CellFormat is mutable.
	
	public Alignment alignment = Alignment.LEFT;
	public boolean wrapText;
	public boolean bold;
	public boolean borderBottom;
	public boolean borderTop;
	public boolean doubleBorder;
	public String format;

	/**
	 * Mapping as coded: row.bottomBorder sets the bottom border, value.bold the top border,
	 * value.italic the double border, and row.bold bold.
	 */
	public CellFormat(ColumnSpec column, ValueList row, CellValue value) {
		// Alignment comes from the column and the four flags come from the row and the value.
		// wrapText stays false and format stays null.
		this(column.alignment);
		this.borderBottom = row.bottomBorder;
		this.borderTop = value.bold;
		this.doubleBorder = value.italic;
		this.bold = row.bold;
	}

	public CellFormat(Alignment alignment) {
		this.alignment = alignment;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof CellFormat) {
			CellFormat that = (CellFormat) other;
			return this.alignment == that.alignment
					&& this.bold == that.bold
					&& this.borderBottom == that.borderBottom
					&& this.borderTop == that.borderTop
					&& this.doubleBorder == that.doubleBorder
					&& this.wrapText == that.wrapText
					&& NullSafe.nullSafeEquals(this.format, that.format);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Uses only alignment, bold and format, which are a subset of the fields equals compares,
		// so equal formats always hash alike. Formats that differ only in borders or wrapping
		// share a hash.
		return this.alignment.hashCode()
				+ (this.bold ? 0 : 1)
				+ (this.format == null ? 0 : this.format.hashCode());
	}
	
	@Override
	public CellFormat clone() {
		try {
			return (CellFormat) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
