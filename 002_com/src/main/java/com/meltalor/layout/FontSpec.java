/*
 * Immutable font description made of a name, size, style number and colour, with value equality;
 * the three-argument constructor uses black.
 */
package com.meltalor.layout;

import org.apache.commons.lang.Validate;

public class FontSpec {
    
    public final String name;
    public final float size;
    public final int style;
    public final Color2 color;
    
    public FontSpec(String name, float size, int style) {
        this(name, size, style, Color2.BLACK);
    }

    public FontSpec(String name, float size, int style, Color2 color) {
        Validate.notNull(name);
        this.name = name;
        this.size = size;
        this.style = style;
        this.color = color;
    }
    
    @Override
    public String toString() {
        return "Report Font [" + this.name + ", height = " + this.size + ", syle = " + this.style + "]";
    }
    
    public boolean equals(Object object) {
        if (object instanceof FontSpec) {
            FontSpec other = (FontSpec) object;
            // All four fields take part, so two fonts that differ only in colour are not equal.
            return this.name.equals(other.name) && this.size == other.size && this.style == other.style && this.color.equals(other.color);
        }
        return false;
    }
    
    public int hashCode() {
        // Uses only the name, the style and the truncated size, so equal fonts hash alike; e.g.
        // size 10.5 with style 1 adds 1 + 17·10 = 171 to the name's hash.
        return this.name.hashCode() + this.style + 17 * (int) this.size;
    }

    public Color2 getColor() {
        return color;
    }

}
