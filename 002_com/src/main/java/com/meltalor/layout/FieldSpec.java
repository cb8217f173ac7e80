/*
 * Immutable description of one field: its name, bounds, horizontal and vertical alignment, font,
 * and an IndexMatcher kept as its border rule.
 */
package com.meltalor.layout;

import org.apache.commons.lang.Validate;

public class FieldSpec {

    private final String name;
    private final Rect bounds;
    private final HorizontalAlign align;
    private final FontSpec font;
    private final VerticalAlign verticalAlign;
    private final IndexMatcher border;

    public FieldSpec(String name, Rect bounds, HorizontalAlign align, FontSpec font) {
        // Defaults to vertically centred placement and the ALL matcher.
        this(name, bounds, align, font, VerticalAlign.CENTER, IndexMatcher.ALL);
    }
    
    public FieldSpec(String name, Rect bounds, HorizontalAlign align, FontSpec font, VerticalAlign verticalAlign, IndexMatcher border) {
        Validate.notNull(name);
        Validate.notNull(bounds);
        Validate.notNull(align);
        Validate.notNull(font);
        // verticalAlign is the only argument left unchecked, so it may be null; a null in any
        // other argument throws IllegalArgumentException.
        Validate.notNull(border);
        this.name = name;
        this.border = border;
        this.bounds = bounds;
        this.align = align;
        this.font = font;
        this.verticalAlign = verticalAlign;
    }

    public String getName() {
        return name;
    }

    public Rect getBounds() {
        return bounds;
    }

    public HorizontalAlign getAlign() {
        return align;
    }

    public FontSpec getFont() {
        return font;
    }

    public VerticalAlign getVerticalAlign() {
        return verticalAlign;
    }

    public IndexMatcher getBorder() {
        return border;
    }
    
}
