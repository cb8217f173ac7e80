/*
 * Immutable font description. The constructor rejects a null name, style or color and a negative
 * size, and the three-argument form supplies a Color2 built from (0, 0, 0). Equality compares all
 * four fields, with style compared by identity.
 */
package com.meltalor.ledger2;

import org.apache.commons.lang.Validate;

public final class FontSpec {
	public final String name;
	public final int size;
	public final FontStyle style;
	public final Color2 color;
	
	public FontSpec(String name, int size, FontStyle style) {
		this(name, size, style, new Color2(0, 0, 0));
	}
	
	/**
	 * @param name - The font name.
	 * @param size - 0 or greater.
	 * @param style - Bold, Italic etc.
	 */
	public FontSpec(String name, int size, FontStyle style, Color2 color) {
		Validate.notNull(name);
		Validate.notNull(style);
		Validate.notNull(color);
		Validate.isTrue(size >= 0);
		
		this.size = size;
		this.style = style;
		this.name = name;
		this.color = color;
	}
	
	public String toString() {
		return "Font[" + name + ", " + size + ", " + style + ", " + color + "]";
	}
	
  public boolean equals(Object obj) {
    if (obj instanceof FontSpec) {
      FontSpec another = (FontSpec) obj;
      return size == another.size &&
           style == another.style &&
           name.equals(another.name) &&
           color.equals(another.color);
    }
    return false;
  }

  public int hashCode() {
    // Leaves color out, so equal fonts still hash alike, while fonts that differ only in color
    // share a hash.
    return name.hashCode() + size + style.hashCode();
  }
}
