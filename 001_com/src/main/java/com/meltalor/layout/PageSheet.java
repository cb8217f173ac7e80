/*
 * Collects what a PageSheet's pages draw beyond the table rows: positioned texts, image cells and
 * lines, each line holding its page rule. It also holds the page size, table bounds, margins,
 * columns and the two fonts that TableRenderer and PageRenderer read. Texts, cells and lines only
 * grow through the add methods, and callers get read-only views of those lists. Line width is
 * applied when a line is added, so setLineWidth affects only lines added after it.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fixed content of every page of a document: texts, lines and images, each with the rule that
 * picks the pages it shows on, and the table area with its columns that TableRenderer fills.
 */
public class PageSheet {

	/**
	 * Returned as passed in, not copied or wrapped, so changes made by the caller show through
	 * getColumns.
	 */
	private final List columns;
	private final Point2 pageSize;
	private final Rect bounds;
	private final int horizontalMargin;
	private final int verticalMargin;
	private final ReportFont normalFont;
	private final ReportFont headerFont;
	private final List texts = new ArrayList();
	private final List lines = new ArrayList();
	private final List cells = new ArrayList();
	/**
	 * Default stroke width; a thin line takes half of it, so 0.5 by default.
	 */
	private float lineWidth = 1;

	public PageSheet(List columns, Point2 pageSize, Rect bounds, int horizontalMargin, int verticalMargin, ReportFont normalFont,
			ReportFont headerFont) {
		this.columns = columns;
		this.pageSize = pageSize;
		this.bounds = bounds;
		this.horizontalMargin = horizontalMargin;
		this.verticalMargin = verticalMargin;
		this.normalFont = normalFont;
		this.headerFont = headerFont;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void addText(FieldSpec field) {
		texts.add(field);
	}

	/**
	 * Wraps the position and size in a Rect and adds a FieldSpec with no page rule of its own.
	 */
	public void addText(String text, float x, float y, float width, float height, Alignment alignment, ReportFont font) {
		addText(new FieldSpec(text, new Rect(x, y, width, height), alignment, font));
	}

	public void addCell(StyledValue cell) {
		cells.add(cell);
	}

	/**
	 * Draws the line on every page.
	 */
	public void addLine(float x0, float y0, float x1, float y1, boolean thin) {
		addLine(x0, y0, x1, y1, thin, IndexMatcher.ALL);
	}

	/**
	 * A thin line is half the sheet's line width.
	 */
	public void addLine(float x0, float y0, float x1, float y1, boolean thin, IndexMatcher rule) {
		// The width is read now, so a later setLineWidth call leaves this line unchanged. For
		// example, with lineWidth 2 a thin line is 1 and a normal line is 2.
		lines.add(new Line(new Point2(x0, y0), new Point2(x1, y1), thin ? lineWidth / 2 : lineWidth, rule));
	}

	public void addRectangle(float x, float y, float width, float height) {
		addBorder(x, y, width, height, IndexMatcher.ALL);
	}

	/**
	 * Four full-width lines in the order top, right, bottom, left, all under the same rule. Each
	 * corner is reached by two lines.
	 */
	public void addBorder(float x, float y, float width, float height, IndexMatcher rule) {
		addLine(x, y, x + width, y, false, rule);
		addLine(x + width, y, x + width, y + height, false, rule);
		addLine(x, y + height, x + width, y + height, false, rule);
		addLine(x, y, x, y + height, false, rule);
	}

	/**
	 * Read-only views over live lists, so a later add shows up in a view taken earlier.
	 */
	public List getTextItems() {
		return Collections.unmodifiableList(texts);
	}

	public List getLines() {
		return Collections.unmodifiableList(lines);
	}

	public List getCells() {
		return Collections.unmodifiableList(cells);
	}

	public List getColumns() {
		return columns;
	}

	public Point2 getPageSize() {
		return pageSize;
	}

	public Rect getBounds() {
		return bounds;
	}

	public float getHorizontalMargin() {
		// Margins are stored as ints and widened to float for layout arithmetic.
		return horizontalMargin;
	}

	public float getVerticalMargin() {
		return verticalMargin;
	}

	public ReportFont getNormalFont() {
		return normalFont;
	}

	public ReportFont getHeaderFont() {
		return headerFont;
	}

}
