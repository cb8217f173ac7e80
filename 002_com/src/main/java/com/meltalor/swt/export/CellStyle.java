/*
 * Holds the formatting flags, alignment, font name and lock state for one exported cell, built
 * either from a layout item with its row and text options or from an alignment alone. Styles
 * compare by value, so two cells with matching settings are equal and hash alike.
 */
package com.meltalor.swt.export;

import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.ReportRow;
import com.meltalor.layout.TextOptions;
import com.meltalor.util.Equality;

/**
 * Style applied to a cell.
 */
public class CellStyle implements Cloneable {

  public CellStyle(final Item item, final ReportRow reportRow, final TextOptions style) {
    this(item.align);
    italic = reportRow.italic;
    underline = style.bold;
    wrapped = style.italic; 
    bold = reportRow.bold;
  }
  public CellStyle(final HorizontalAlign a) {
    alignment = a;
  }
  public HorizontalAlign alignment = HorizontalAlign.LEFT;
  public boolean bold;
  public boolean italic;
  public boolean underline;
  public boolean wrapped;
  public String fontName;
  public boolean locked;

  public boolean equals(final Object obj) {
    if ((obj instanceof CellStyle)) {
      final CellStyle other = (CellStyle) obj;
      return alignment == other.alignment
        && bold == other.bold
        && italic == other.italic
        && underline == other.underline
        && wrapped == other.wrapped
        && locked == other.locked
        && Equality.objectsEqual(fontName, other.fontName);
    } else {
      return false;
    }
  }
  
  /**
   * Mixes only alignment, bold and font name, and equals compares all three, so equal styles
   * always give the same hash even though the other flags are left out.
   */
  public int hashCode() {
    return alignment.hashCode() + (bold ? 0 : 1) + (fontName == null ? 0 : fontName.hashCode());
  }
  
  public CellStyle clone() {
    try {
      return (CellStyle) super.clone();
    } catch (final CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
