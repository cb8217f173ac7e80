/*
 * Prepares one logical table row for output by wrapping each cell's text to its column width,
 * widened across spanning neighbours. buildRow(i) then returns the i-th wrapped line of every
 * column, with null where a column has fewer lines. rowCount gives the number of physical lines
 * the row needs.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

// wrap the contents of each input row.
class RowBuilder {
	final TableRenderer definition;
	/**
	 * Holds one list of wrapped line strings per column, in column order.
	 */
	List cellsByColumn;

	public RowBuilder(TableRenderer renderer, List cells, ReportFont font) {
		super();
		this.definition = renderer;
		this.cellsByColumn = new ArrayList();
		// Requires exactly one CellValue per column.
		Validate.isTrue(renderer.getColumns().size() == cells.size());
		for (int c = 0; c < cells.size(); c++) {
			final String value = ((CellValue) cells.get(c)).text;
			float width = spannedWidth(cells, c);
			this.cellsByColumn.add(renderer.getRenderer().wrapText(width, value, font));
		}
	}

	private float spannedWidth(List cells, int c) {
		List columns = this.definition.getColumns();

		// Example: widths 40, 30 and 20, with spansNext set on cells 0 and 1 only, give cell 0 a
		// width of 40+30=70. Cell 2's flag is unset, so the loop stops there.
		float width = ((ColumnSpec) columns.get(c)).width;
		// widen across the following columns that also span
		final boolean spansNext = ((CellValue) cells.get(c)).spansNext;
		if (spansNext) {
			for (int nextCol = c + 1; nextCol < columns.size(); nextCol++) {
				if (((CellValue) cells.get(nextCol)).spansNext) {
					width += ((ColumnSpec) columns.get(nextCol)).width;
				} else {
					break; // only include contiguous cells from the right.
				}
			}
		}
		return width;
	}

	public List buildRow(int row) {
		final List spans = new ArrayList();
		for (int c = 0; c < this.definition.getColumns().size(); c++) {
			spans.add(cellText(row, c));
		}
		return spans;
	}

	private String cellText(int row, int c) {
		List contents = (List) this.cellsByColumn.get(c);
		// A column with fewer wrapped lines yields null for the extra physical rows.
		if (row < contents.size()) {
			return (String) contents.get(row);
		}
		return null;
	}

	public int rowCount() {
		// The tallest column decides the line count; a row with no columns gives zero.
		int max = 0;
		for (Iterator it = this.cellsByColumn.iterator(); it.hasNext();) {
			List content = (List) it.next();
			max = Math.max(max, content.size());
		}
		return max;
	}

}
