/*
 * Abstract base for page elements. Each element keeps non-null bounds, answers hit tests, reports
 * field bounds, renders itself and lists its fields. clone gives each copy its own bounds object.
 */
package com.meltalor.layout;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public abstract class LayoutElement implements Cloneable {
    
    private Rect bounds;

    public LayoutElement(Rect bounds) {
        super();
        setBounds(bounds);
    }
    
    public void setBounds(Rect bounds) {
        // Null bounds throw IllegalArgumentException, including when passed through the
        // constructor.
        Validate.notNull(bounds);
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
    
    /**
     * Subclasses such as Section override this size.
     */
    public Point2 getPreferredSize() {
        return new Point2(50, 50);
    }
    
    public abstract CellSpec hitTest(Point2 position, boolean editable);
    
    public abstract Rect boundsOf(CellSpec field);
    
    public abstract void render(PageSheet sheet, Map fieldValues, Map fonts, ObjectRegistry objects);
    
    protected LayoutElement clone() throws CloneNotSupportedException {
        LayoutElement result = (LayoutElement) super.clone();
        // Gives the copy its own Rect instead of the one super.clone would share.
        result.bounds = this.bounds.clone();
        return result;
    }
    
    /**
     * Contained fields.
     */
    public abstract List getItems();

}
