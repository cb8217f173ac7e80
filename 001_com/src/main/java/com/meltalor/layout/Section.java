/*
 * Builds a table section from ColumnSpec columns and CellSpec fields. setItems fixes the column
 * order and, for each column, records a header rect against the field tagged with that column's
 * format. render and buildPage then read those columns and layouts. Every stored rect is in the
 * design rect held in bounds and is converted only when used: x and width are scaled, y keeps its
 * distance from the bottom, and header rows are pinned to the outer top. clone deep-copies the
 * fields and re-keys the layouts to the copies.
 */
package com.meltalor.layout;

import com.meltalor.documents.FontId;
import com.meltalor.documents.LayoutTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Lays items out as columns across bounds, each in proportion to its width weight, and maps
 * positions from bounds into the rect given by getBounds().
 */
public class Section extends LayoutElement {

	/**
	 * Keys into the fonts map read by buildPage for body and header text; a key absent from that
	 * map yields a null font.
	 */
	public final Enum normalFontId;
	public final Enum headerFontId;
	private List items = new ArrayList();
	protected List fields;
	/**
	 * Maps each laid-out CellSpec to its rect in design coordinates; boundsOf matches keys by
	 * identity.
	 */
	private Map layouts = new HashMap();
	/**
	 * Design-space rect in which all stored layouts and column offsets are measured; mapX and mapY
	 * translate from it into getBounds().
	 */
	private final Rect bounds;
	/**
	 * Height cut from the bottom of the outer bounds in render and buildPage, and from the design
	 * bottom in maxItemY.
	 */
	private final float footerHeight;

	protected Section(Rect bounds, Rect parentBounds, Collection fields, Enum normalFontId, Enum headerFontId, float footerHeight) {
		super(parentBounds);
		Validate.notNull(normalFontId);
		Validate.notNull(headerFontId);
		Validate.notNull(bounds);
		Validate.notNull(fields);
		this.footerHeight = footerHeight;
		this.bounds = bounds;
		this.normalFontId = normalFontId;
		this.headerFontId = headerFontId;
		this.fields = new ArrayList(fields);
	}

	@Override
	protected Section clone() throws CloneNotSupportedException {
		// super.clone copies the fields shallowly, so each collection is replaced below; columns
		// stay shared while cell specs are cloned.
		Section copy = (Section) super.clone();
		copy.items = new ArrayList(items);
		copy.fields = new ArrayList();
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			CellSpec spec = (CellSpec) iter.next();
			copy.fields.add(spec.clone());
		}
		copy.layouts = new HashMap();
		// Re-keys each layout to the cloned spec at the same position in fields, so the copy's
		// boundsOf finds its own specs.
		for (Iterator iter = layouts.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Rect rect = (Rect) entry.getValue();
			int index = fields.indexOf(entry.getKey());
			CellSpec spec = (CellSpec) copy.fields.get(index);
			copy.layouts.put(spec, rect);
		}
		return copy;
	}

	@Override
	public CellSpec hitTest(Point2 p, boolean showFocus) {
		// Returns the first field in list order whose scaled rect contains p; fields with no
		// layout are skipped.
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			CellSpec spec = (CellSpec) iter.next();
			Rect rect = boundsOf(spec);
			if (spec.accepts(showFocus) && rect != null && rect.contains(p))
				return spec;
		}
		return null;
	}

	public List getColumns() {
		return Collections.unmodifiableList(items);
	}

	@Override
	public Rect boundsOf(CellSpec spec) {
		for (Iterator iter = layouts.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			// Identity, not equals: only spec instances held as keys in this section's layouts
			// match.
			if (key == spec) {
				Rect result = (Rect) entry.getValue();
				return scaleBounds(result);
			}
		}
		return null;
	}

	protected Rect itemBounds(int i) {
		ColumnSpec column = (ColumnSpec) items.get(i);
		// Header cell of column i: its weighted x and width at the design top, 75 units tall; mapY
		// later pins this row to the outer top.
		return new Rect(xOf(column), bounds.y, widthOf(column, items), 75.0f);
	}

	public PageSheet buildPage(Map fonts, Point2 pageSize, int horizontalMargin, int verticalMargin) {
		Rect outerBounds = getBounds();
		// The footer sits below the section's content area.
		Rect contentBounds = new Rect(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height - footerHeight);
		ReportFont normalFont = (ReportFont) fonts.get(normalFontId);
		ReportFont headerFont = (ReportFont) fonts.get(headerFontId);
		List resized = new ArrayList();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ColumnSpec col = (ColumnSpec) iter.next();
			// Column widths are converted to outer units; for example, a 100-wide share in a
			// 400-wide design shown 800 wide becomes 200.
			resized.add(col.withWidth(widthOf(col, items) * scale()));
		}
		// The sheet gets the content area minus the 75-unit header row.
		return new PageSheet(resized, pageSize, insetBounds(contentBounds), horizontalMargin, verticalMargin, normalFont, headerFont);
	}

	protected float xOf(ColumnSpec column) {
		return offsetOf(column, items);
	}

	protected float offsetOf(ColumnSpec column, List items) {
		// Sums the widths of the columns before the match. For example, bounds.x 10, width 300 and
		// weights 1 and 2 give offsets 10 and 110. Columns are matched by identity, and one not in
		// the list throws.
		float offset = bounds.x;
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ColumnSpec item = (ColumnSpec) iter.next();
			if (item == column)
				return offset;
			offset += widthOf(item, items);
		}
		throw new IllegalArgumentException();
	}

	protected float widthOf(ColumnSpec item, List items) {
		float totalWidth = totalWeight(items);
		// The width is the column's weight share of the design width; if all weights total 0, the
		// float division gives NaN or infinity instead of throwing.
		return item.width * bounds.width / totalWidth;
	}

	private float totalWeight(List items) {
		float total = 0;
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ColumnSpec item = (ColumnSpec) iter.next();
			total += item.width;
		}
		return total;
	}

	private Rect insetBounds(Rect bounds) {
		// Drops the 75-unit header row from the top while keeping the bottom edge.
		return new Rect(bounds.x, bounds.y + 75.0f, bounds.width, bounds.height
				- 75.0f);
	}

	protected void putLayout(LayoutTag tag, Rect rect) {
		// Replaces any earlier rect for the same spec; findField throws if no field carries the
		// tag.
		CellSpec spec = findField(tag);
		layouts.put(spec, rect);
	}

	private CellSpec findField(LayoutTag tag) {
		for (Iterator iter = fields.iterator(); iter.hasNext();) {
			CellSpec field = (CellSpec) iter.next();
			// Tags are compared by identity.
			if (field.getTag() == tag)
				return field;
		}
		throw new IllegalArgumentException("Tag not in field list: " + tag + ", list size = " + fields.size());
	}

	@Override
	public Point2 getPreferredSize() {
		// Fixed size, independent of columns and bounds.
		return new Point2(800, 200);
	}

	@Override
	public void render(PageSheet sheet, Map fieldValues, Map fonts, ObjectRegistry objects) {
		Rect outerBounds = getBounds();
		// The footer sits below the section's content area.
		Rect contentBounds = new Rect(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height - footerHeight);
		sheet.addRectangle(contentBounds.x, contentBounds.y, contentBounds.width, contentBounds.height);
		Rect top = insetBounds(contentBounds);
		// Despite its name this is a y coordinate: the bottom of the header row, 75 below the
		// content top.
		float rowHeight = top.y;
		sheet.addLine(contentBounds.x, rowHeight, contentBounds.x + contentBounds.width, rowHeight, true);
		for (int i = 0; i < items.size(); i++) {
			ColumnSpec column = (ColumnSpec) items.get(i);
			// The first column's left edge is the frame itself, so separators start at the second
			// column.
			if (i != 0) {
				// Column offsets are in design units and are mapped to outer x before drawing.
				float sheetX = mapX(xOf(column));
				sheet.addLine(sheetX, contentBounds.y, sheetX, contentBounds.y + contentBounds.height, true);
			}
		}
		renderCells(sheet, fieldValues, fonts);
	}

	private Rect scaleBounds(Rect rect) {
		// Height is left unscaled; only x, y and width are mapped.
		return new Rect(mapX(rect.x), mapY(rect.y), rect.width * scale(), rect.height);
	}

	protected float mapY(float y) {
		// Header cells sit exactly at the design top, so an exact float compare matches the rects
		// built by itemBounds.
		boolean isItemRow = y == bounds.y;
		Rect outer = getBounds();
		// The bottom edges line up; the item row stays at the outer top.
		float result = outer.y - bounds.y + y - (bounds.height - outer.height);
		// Other rows keep their distance from the bottom. With design y 0 and height 200, and
		// outer y 50 and height 150, y 180 maps to 50 - 0 + 180 - 50 = 180, which is 20 above both
		// bottoms.
		if (isItemRow)
			result = outer.y;
		return result;
	}

	private float scale() {
		// (newX - newX0) = scale * (oldX - oldX0).
		Rect outer = getBounds();
		// For example, a design 400 wide shown 800 wide gives 2.
		return outer.width / bounds.width;
	}

	protected float mapX(float x) {
		Rect outer = getBounds();
		// For example, bounds.x 0, outer.x 20 and scale 2 map x 100 to 220.
		return outer.x + (x - bounds.x) * scale();
	}

	protected void renderCells(PageSheet sheet, Map fieldValues, Map fonts) {
		// Cells render in HashMap order, so their draw order is unspecified.
		for (Iterator iter = layouts.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			// This local shadows the design bounds field.
			Rect bounds = (Rect) entry.getValue();
			Rect scaled = scaleBounds(bounds);
			CellSpec spec = (CellSpec) entry.getKey();
			spec.render(sheet, fieldValues, fonts, scaled);
		}
	}

	protected Rect contentBounds() {
		float x = bounds.x;
		// A 100-high band starting footerHeight above the design bottom, in design units.
		float y = maxItemY();
		float w = bounds.width;
		float h = 100;
		return new Rect(x, y, w, h);
	}

	protected float maxItemY() {
		return contentBottom() - footerHeight;
	}

	protected float contentBottom() {
		return bounds.y + bounds.height;
	}

	@Override
	public List getItems() {
		// Returns the cell specs, not the columns; getColumns returns the columns.
		return Collections.unmodifiableList(fields);
	}

	protected void setItems(List items) {
		// Columns can be set only once until clear empties them; otherwise Validate.isTrue throws
		// IllegalArgumentException.
		Validate.isTrue(this.items.isEmpty());
		this.items.addAll(items);
		for (int i = 0; i < this.items.size(); i++) {
			// Each column's header rect is stored against the field tagged with its format, so
			// fields must already hold such a spec, as addFields creates.
			putLayout(((ColumnSpec) this.items.get(i)).format, itemBounds(i));
		}
	}

	protected static void addFields(Set result, List items, FontId fontId) {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ColumnSpec column = (ColumnSpec) iter.next();
			// The set drops duplicates by CellSpec equality.
			result.add(new CellSpec(column.name, fontId, column.format));
		}
	}

	protected static CellSpec createLabel(String text) {
		return new CellSpec(text, FontId.COMMENT_FONT_ID, Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.NOT_LAST,
				LayoutTag.CONTINUED_NEXT_PAGE);
	}

	protected Rect getSectionBounds() {
		return bounds;
	}

	protected void clear() {
		// Fields are kept, so setItems can be called again with new columns.
		items.clear();
		layouts.clear();
	}

}
