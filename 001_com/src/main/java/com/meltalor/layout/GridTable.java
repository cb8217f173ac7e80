/*
 * Draws a ruled table inside its bounds and renders a CellSpec into each filled slot. Column edges
 * are set by integer weights scaled to the bounds width. Row edges come from rowY: a two-row table
 * gets a 75-unit first row, and a one-row table's row fills the whole height. Hit testing, bounds
 * lookup and item listing all walk the grid in column-major order, and they use the same
 * cellBounds that rendering uses.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class GridTable extends LayoutElement {
	
	/**
	 * Indexed [row][column]. Slots may be null; render, hitTest and getItems all skip null slots.
	 */
	private final CellSpec[][] cells;
	
	private final int rowCount;
	
	/**
	 * Relative integer weights, not absolute widths. Their count fixes the column count and the
	 * length of each row.
	 */
	private final int[] columnWidths;
	
	/**
	 * Handed to the sheet with the border and with every grid line this table draws.
	 */
	private final IndexMatcher rule;
	
	public GridTable(Rect bounds) {
		// Chains to a single column of weight 1, which then uses IndexMatcher.ALL and two rows.
		this(bounds, new int[] { 1 });
	}
	
	/**
	 * Adopts a prebuilt grid. Each row must have one slot per column weight, or Validate throws.
	 * The row count is the outer array's length.
	 */
	public GridTable(Rect bounds, int[] columnWidths, CellSpec[][] cells, IndexMatcher rule) {
		super(bounds);
		for (final CellSpec[] row : cells) {
			Validate.isTrue(row.length == columnWidths.length);
		}
		this.rowCount = cells.length;
		this.columnWidths = columnWidths;
		this.cells = cells;
		this.rule = rule;
	}
	
	@Override
	protected LayoutElement clone() {
		// Deep-copies the grid row by row, cloning non-null cells and leaving nulls as they are;
		// the weight array and the rule are shared with the copy.
		CellSpec[][] clonedCells = new CellSpec[cells.length][];
		for (int i = 0; i < clonedCells.length; i++) {
			clonedCells[i] = new CellSpec[cells[i].length];
			for (int j = 0; j < clonedCells[i].length; j++) {
				CellSpec cell = cells[i][j];
				if(cell != null) {
					clonedCells[i][j] = cell.clone();
				}
			}
		}
		return new GridTable(getBounds().clone(), columnWidths, clonedCells, rule);
	}

	public GridTable(Rect bounds, int[] columnWidths) {
		this(bounds, columnWidths, IndexMatcher.ALL);
	}
	
	public GridTable(Rect bounds, int[] columnWidths, IndexMatcher rule) {
		// Defaults to two rows, which is the case where rowY gives the first row a fixed height.
		this(bounds, columnWidths, rule, 2);
	}
	
	public GridTable(Rect bounds, int[] columnWidths, IndexMatcher rule, int rowCount) {
		super(bounds);
		Validate.notNull(columnWidths);
		Validate.notNull(rule);
		this.columnWidths = columnWidths;
		this.rule = rule;
		this.rowCount = rowCount;
		// columnWidths must already be assigned here, because columnCount reads its length to size
		// each row.
		this.cells = new CellSpec[rowCount][];
		for (int i = 0; i < rowCount; i++) {	
			this.cells[i] = new CellSpec[columnCount()];
		}
	}

	private int columnCount() {
		return this.columnWidths.length;
	}

	@Override
	public void render(PageSheet sheet, Map fieldValues, Map fonts, ObjectRegistry objects) {
		// Grid lines go to the sheet before any cell content is rendered.
		drawGrid(sheet);
		for (int r = 0; r < this.cells.length; r++) {
			for (int c = 0; c < this.cells[r].length; c++) {
				CellSpec cell = this.cells[r][c];
				if (cell != null) {
					cell.render(sheet, fieldValues, fonts, cellBounds(r, c));
				}
			}
		}
	}

	/**
	 * Built from neighbouring column and row edges, so adjacent cells share edges with no gaps or
	 * overlaps.
	 */
	private Rect cellBounds(int r, int c) {
		return new Rect(
				columnX(c), 
				rowY(r), 
				columnWidth(c), 
				rowHeight(r));
	}

	public void setCell(int r, int c, CellSpec newCell) {
		this.cells[r][c] = newCell;
	}

	private void drawGrid(PageSheet sheet) {
		final Rect bounds = getBounds();
		sheet.addBorder(bounds.x, bounds.y, bounds.width, bounds.height, this.rule);
		// Starts at 1 because the outer border already covers the left and top edges; only the
		// inner separators are added here.
		for (int c = 1; c < columnCount(); c++) {
			final float x = columnX(c);  
			sheet.addLine(x, bounds.y, x, bounds.y + bounds.height, false, this.rule);
		}
		for (int r = 1; r < this.rowCount; r++) {
			final float y = rowY(r);
			sheet.addLine(bounds.x, y, bounds.x + bounds.width, y, true, this.rule);
		}
	}

	private float columnWidth(int c) {
		// Example: weights {1,3} in a 200-wide table give columnX(0)=x, columnX(1)=x+50 and
		// columnX(2)=x+200, so the widths are 50 and 150.
		return columnX(c + 1) - columnX(c);
	}

	private float rowHeight(int r) {
		return rowY(r + 1) - rowY(r);
	}

	/**
	 * Edge 0 is the top edge. In a two-row table, edge 1 sits 75 below the top. Any other index
	 * returns the bottom edge, so the single row of a one-row table spans the full height.
	 */
	private float rowY(int r) {
		final Rect bounds = getBounds();
		if (r == 0) {
			return bounds.y;
		}
		if(this.rowCount == 2 && r == 1) {
			// two-row tables get a fixed-height first row
			return bounds.y + 75f;
		}
		return bounds.y + bounds.height;
	}

	private float columnX(int c) {
		// Scales the cumulative weight into the bounds width. Dividing by the total weight makes
		// the last edge land exactly on the right side.
		return getBounds().x + sumColumnWidths(c) * getBounds().width / sumColumnWidths(columnCount());
	}

	private float sumColumnWidths(int c) {
		// Sums the first c weights; passing c equal to columnCount gives the total weight.
		int sum = 0;
		for (int ci = 0; ci < c; ci++) {
			sum += this.columnWidths[ci];
		}
		return sum;
	}

	@Override
	public CellSpec hitTest(Point2 pt, boolean visibleOnly) {
		// Returns the first non-null cell, in column-major order, that passes accepts(visibleOnly)
		// and whose rectangle holds the point.
		for (int c = 0; c < columnCount(); c++) {
			for (int r = 0; r < this.rowCount; r++) {
				CellSpec cell = this.cells[r][c];
				if (cell == null || !cell.accepts(visibleOnly)) {
					continue;
				}
				if (cellBounds(r, c).contains(pt)) {
					return cell;
				}
			}
		}
		return null;
	}

	@Override
	public Rect boundsOf(CellSpec cell) {
		for (int c = 0; c < columnCount(); c++) {
			for (int r = 0; r < this.rowCount; r++) {
				// Compares by identity, not equals, so a clone of a cell is not found; returns
				// null when the cell is not in this table.
				if (this.cells[r][c] == cell) {
					return cellBounds(r, c);
				}
			}
		}
		return null;
	}

	@Override
	public List getItems() {
		List list = new ArrayList();
		// Uses column-major order, the same order as hitTest and boundsOf.
		for (int c = 0; c < columnCount(); c++) {
			for (int r = 0; r < this.rowCount; r++) {
				if(this.cells[r][c] != null) {
					list.add(this.cells[r][c]);
				}
			}
		}
		return list;
	}

	/**
	 * Returns the live array, so writes through it change this table.
	 */
	public CellSpec[][] getCells() {
		return this.cells;
	}

	public IndexMatcher getRule() {
		return this.rule;
	}
	
	public int[] getColumnWidths() {
		// Returns a copy, unlike getCells, so callers cannot alter the weights.
		return this.columnWidths.clone();
	}

	
	@Override
	public Point2 getPreferredSize() {
		if(this.rowCount == 1) {
			return new Point2(50F, 50F);
		} else {
			return new Point2(150F, 125F);
		}
	}

}
