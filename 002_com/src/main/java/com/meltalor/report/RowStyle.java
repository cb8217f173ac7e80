package com.meltalor.report;

/**
 * Row style in terms of overall formatting. All attributes are set statically according to the style, and not
 * configurable at the row level.
 */
public enum RowStyle {

   /** Normal, non-totalling row. */
   NORMAL(false, false, false),

   /** Total of normal rows. */
   SUBTOTAL_MINOR(false, true, false),

   /** Total of normal rows grouped under a major heading. */
   SUBTOTAL_MAJOR(true, true, false),

   /** Grand total. */
   TOTAL(true, true, true),

   /** Minor heading for a group of normal rows. */
   HEADING_MINOR(false, false, false),

   /** Major heading covering multiple groups of lower-level rows. */
   HEADING_MAJOR(true, false, false),

   /** Group separator without visible text. */
   SEPARATOR(false, false, false);

   /**
    * Set by the first constructor argument: true for SUBTOTAL_MAJOR, TOTAL and HEADING_MAJOR.
    */
   public final boolean includeInTotal;

   /** Row is underlined. */
   public final boolean underlined;

   /** Row is doubly underlined or doubly outlined. */
   public final boolean doubleBorder;

   /**
    * Arguments are positional, so reordering them would silently change every constant above.
    */
   RowStyle(boolean includeInTotal,
            boolean underlined,
            boolean doubleBorder) {
      this.includeInTotal = includeInTotal;
      this.underlined = underlined;
      this.doubleBorder = doubleBorder;
   }

}
