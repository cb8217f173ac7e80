/*
 * Holds the ordered elements of one page, anchored by a main ItemTable that the single-argument
 * constructor puts first in the list. render asks the main table for a PageLayout sized to the
 * page, then lets each element draw onto it in list order. clone rebuilds the list with a copy of
 * the main table first, followed by a clone of each other element. getFieldValues and
 * setFieldValues walk every element's fields and match values by field tag.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * A document holds the list of elements that are drawn onto one page layout, built around
 * a main item table.
 */
public class Document implements Cloneable {
    
    /**
     * Page size.
     */
    private static final Offset PAGE_SIZE = new Offset(210.0f * 10, 297.0f * 10);
    /**
     * Elements are drawn in this order; in documents built by the single-argument constructor or
     * by clone, the main table is the first entry.
     */
    private List elements = new ArrayList();
    private final ItemTable mainTable;
    
    public Document(ItemTable mainTable) {
        Validate.notNull(mainTable);
        this.mainTable = mainTable;
        addElement(mainTable);
    }

    /**
     * clone passes a list that starts with the main table copy; the list is kept as given, not
     * copied.
     */
    public Document(List elements, ItemTable mainTable) {
        this.elements = elements;
        this.mainTable = mainTable;
    }

    public void addElement(Element element) {
        this.elements .add(element);
    }
    
    public List getElements() {
        return this.elements;
    }

    public PageLayout render(Map fonts, Map styles, LogoSet logos, boolean clippingMode) {
        // buildCanvas looks the table's primary and secondary keys up in the styles map; 15 and 7
        // become its waterOffsetX and waterOffsetY.
        PageLayout layout = this.mainTable.buildCanvas(styles, PAGE_SIZE, 15, 7);
        layout.setLineWidth(3);
        List canvases = new ArrayList(elements);
        // Outside clipping mode the main table is taken out of a copy of the list, so its grid and
        // cells are not drawn, though the layout is still built from it; the stored list is
        // untouched.
        if (!clippingMode) {
            canvases.remove(mainTable);
        }
        for (Iterator iter = canvases.iterator(); iter.hasNext();) {
            Element element = (Element) iter.next();
            element.draw(layout, fonts, styles, logos);
        }
        return layout;
    }

    @SuppressWarnings("unchecked")
    public Document clone() throws CloneNotSupportedException {
        ItemTable mainTableCopy = mainTable.clone();
        List elements = new ArrayList();
        elements.add(mainTableCopy);
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            Element element = (Element) iter.next();
            // Compared by identity so the main table is not cloned twice; its copy was already put
            // first.
            if (element != mainTable) {
                elements.add(element.clone());
            }
        }
        return new Document(elements, mainTableCopy);
    }

    public ItemTable getMainTable() {
        return mainTable;
    }

    public void removeElement(Element element) {
        // The main table is rejected by identity; any other element goes through List.remove,
        // which uses equals and drops only the first match.
        if (element == this.getMainTable()) {
            throw new IllegalArgumentException();
        }
        this.elements.remove(element);
    }

    public Map getFieldValues() {
        Map values = new HashMap();
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            Element element = (Element) iter.next();
            for (Iterator iterator = element.getElements().iterator(); iterator.hasNext();) {
                Mode field = (Mode) iterator.next();
                // A tag that occurs in more than one element keeps the value of the last one
                // visited.
                values.put(field.getTag(), field.getValue());
            }
        }
        return values;
    }

    public void setFieldValues(Map values) {
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            Element element = (Element) iter.next();
            for (Iterator iterator = element.getElements().iterator(); iterator.hasNext();) {
                Mode field = (Mode) iterator.next();
                // Values must be Strings; a tag absent from the map or mapped to null leaves its
                // field unchanged.
                String value = (String) values.get(field.getTag());
                if (value != null) {
                    field.setValue(value);
                }
            }
        }
    }

}
