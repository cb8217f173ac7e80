/*
 * Immutable table entry holding text, alignment, a relative weight that sets its share of the
 * table width, and a tag.
 */
package com.meltalor.layout;

import com.meltalor.template.FieldTag;

import org.apache.commons.lang.Validate;

public class Item {
    
    public final String text;
    public final HorizontalAlign align;
    public final float weight;
    public final FieldTag tag;
    
    /**
     * text and align must be non-null; tag may be null.
     */
    public Item(String text, float weight, HorizontalAlign align, FieldTag tag) {
        Validate.notNull(align);
        Validate.notNull(text);
        this.align = align;
        this.text = text;
        this.weight = weight;
        this.tag = tag;
    }

    /**
     * ItemTable.buildCanvas uses this to replace the relative weight with an absolute page width.
     */
    public Item withWeight(float weight) {
        return new Item(this.text, weight, this.align, this.tag);
    }

}
