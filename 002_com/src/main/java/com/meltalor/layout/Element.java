package com.meltalor.layout;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Base type for anything placed on a page. Its bounds are never null.
 */
public abstract class Element implements Cloneable {
    
    private Rect bounds;

    public Element(Rect bounds) {
        super();
        setBounds(bounds);
    }
    
    public void setBounds(Rect bounds) {
        // Rejecting null here means getBounds never returns null.
        Validate.notNull(bounds);
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
    
    /**
     * Subclasses such as ItemTable override this size.
     */
    public Offset getDefaultSize() {
        return new Offset(50, 50);
    }
    
    public abstract Mode hitTest(Offset position, boolean editable);
    
    public abstract Rect boundsOf(Mode field);
    
    public abstract void draw(PageLayout layout, Map fonts, Map styles, LogoSet logos);
    
    protected Element clone() throws CloneNotSupportedException {
        Element result = (Element) super.clone();
        result.bounds = this.bounds.clone();
        return result;
    }
    
    /**
     * Contained fields.
     */
    public abstract List getElements();

}
