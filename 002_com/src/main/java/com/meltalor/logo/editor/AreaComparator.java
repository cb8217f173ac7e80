/*
 * Orders layout elements by the area of their bounds in ascending order, so sorting with it puts
 * smaller elements first. The untyped compare casts both arguments to Element and delegates to
 * compareItems.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.Element;
import com.meltalor.layout.Rect;

import java.util.Comparator;

/**
 * Compares items so that smaller items move to the front.
 */
class AreaComparator implements Comparator {
    final LogoEditorCanvas owner;

    AreaComparator(LogoEditorCanvas owner) {
        this.owner = owner;
    }

    public int compareItems(Element a, Element b) {
        return area(a.getBounds()) - area(b.getBounds());
    }

    private int area(Rect pointBounds) {
        // The product is truncated to int only after multiplying, so bounds of 2.5 by 3 give an
        // area of 7.
        return (int) (pointBounds.width * pointBounds.height);
    }

    public int compare(Object a, Object b) {
        return compareItems((Element) a, (Element) b);
    }
}
