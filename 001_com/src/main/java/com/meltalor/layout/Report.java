/*
 * Keeps an ordered list of layout elements whose first entry is a root Section. render asks the
 * root to build a fixed-size PageSheet, then lets each element draw into it in list order. Field
 * text can be read out as a tag-to-text map and written back by tag. clone copies the root and
 * every other element into a new report.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class Report implements Cloneable {

	private static final Point2 PAGE_SIZE = new Point2(210*10, 297*10);

	private List elements = new ArrayList();
	
	private final Section root;
	
	public Report(Section root) {
		Validate.notNull(root);
		this.root = root;
		// The root is also added as the first element, so render, field collection and clone all
		// see it in the list.
		addElement(root);
	}
	
	/**
	 * Uses the given list directly; clone passes a list whose first entry is the cloned root.
	 */
	public Report(List elements, Section root) {
		this.elements = elements;
		this.root = root;
	}
	
	public void addElement(LayoutElement elem) {
		this.elements.add(elem);
	}
	
	public List getElements() {
		return this.elements;
	}
	
    public PageSheet render(Map fieldValues, Map fonts, ObjectRegistry objects, boolean importMode) {
        // The root builds the sheet even when, outside import mode, it is not drawn below.
        final PageSheet sheet = this.root.buildPage(fonts, PAGE_SIZE, 15, 7);
		sheet.setLineWidth(3);

        // the root section is only rendered in import mode
		List list = new ArrayList(this.elements);
		if(!importMode) {
			list.remove(this.root);
		}
		
        for (Iterator it = list.iterator(); it.hasNext();) {
            final LayoutElement item = (LayoutElement)it.next();
            item.render(sheet,fieldValues,fonts, objects);
        }
        return sheet;
    }

	@Override
	public Report clone() throws CloneNotSupportedException {
		// Clones the root first and puts it first, so the new report keeps the root-first order;
		// other elements are told apart from the root by identity.
		final Section clonedRoot = this.root.clone();
		
		List copy =new ArrayList();
		copy.add(clonedRoot);
		
		for (Iterator it = this.elements.iterator(); it.hasNext();){
			LayoutElement item = (LayoutElement)it.next();
			if( item != this.root) {
				copy.add(item.clone());
			}
		}
		return new Report(copy,clonedRoot);
	}

    public Section getRoot() {
		return this.root;
	}

    public void removeElement(LayoutElement elem) {
		// The root cannot be removed, because render and clone depend on it.
		if(elem == getRoot()) {
			throw new IllegalArgumentException();
		}
		this.elements.remove(elem);
	}

	public Map collectFieldValues() {
		final Map map = new HashMap();
		for (Iterator i = this.elements.iterator(); i.hasNext();) {
			LayoutElement elem = (LayoutElement) i.next();
			for (Iterator j = elem.getItems().iterator(); j.hasNext();) {
				final CellSpec cell = (CellSpec) j.next();
				// A later cell with the same tag overwrites an earlier one, so the map keeps the
				// last text in element order.
				map.put(cell.getTag(), cell.getText());
			}
		}
		return map;
	}

	public void applyFieldValues(Map fieldValues) {
		for (Iterator i = this.elements.iterator(); i.hasNext();) {
			LayoutElement elem = (LayoutElement) i.next();
			for (Iterator j = elem.getItems().iterator(); j.hasNext();) {
				final CellSpec cell = (CellSpec) j.next();
				final String value = (String) fieldValues.get(cell.getTag());
				// Cells whose tag has no entry, or maps to null, keep their current text.
				if (value != null) {
					cell.setText(value);
				}
			}
		}
	}



}
