/*
 * Places a single CellSpec inside a fixed rectangle. Hit tests, bounds lookups, rendering and item
 * listing all resolve to that one cell and to the element's whole bounds.
 */
package com.meltalor.layout;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Simple form field (singular, not repeating)
 */
public class FormFieldElement extends LayoutElement {

	private final CellSpec field;

	public FormFieldElement(Rect bounds, CellSpec field) {
		super(bounds);
		this.field = field;
	}

	@Override
	public CellSpec hitTest(Point2 p, boolean visibleOnly) {
		// Rect.contains is half-open, so a point on the right or bottom edge misses. visibleOnly
		// is not consulted here.
		if (getBounds().contains(p)) {
			return this.field;
		}
		return null;
	}

	@Override
	public Rect boundsOf(CellSpec cell) {
		return getBounds();
	}
	
	@Override
	protected LayoutElement clone() {
		// Builds the copy from clones of the bounds and the cell instead of sharing them.
		return new FormFieldElement(getBounds().clone(), this.field.clone());
	}

	@Override
	public void render(PageSheet sheet, Map fieldValues, Map fonts, ObjectRegistry objects) {
		this.field.render(sheet, fieldValues, fonts, getBounds());
	}

	@Override
	public List getItems() {
		return Arrays.asList(new CellSpec[] { this.field });
	}


}
