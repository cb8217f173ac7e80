/*
 * Ordered row of CellValue items built from plain strings, with row-level bottom-border, bold and
 * unmatched flags. getValues recovers the plain text.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValueList {

    public List items = new ArrayList();
    
    public boolean bottomBorder = false;
    
    public boolean bold = false;

	public boolean unmatched = false;
    
	public ValueList(List items) {
		// Each string becomes a new CellValue, so a null entry fails that class's non-null check.
		addAll(items);
	}

	public void addAll(List values) {
		for (Iterator it = values.iterator(); it.hasNext();) {
			add((String) it.next());
		}
	}

	public ValueList() {}

	/**
	 * Returns a fresh list, so changing it does not change items.
	 */
	public List getValues() {
		final List values = new ArrayList();
		for (Iterator it = this.items.iterator(); it.hasNext();) {
			final CellValue item = (CellValue) it.next();
			values.add(item.text);
		}
		return values;
	}

	public void add(String val) {
		this.items.add(new CellValue(val));
	}
}
