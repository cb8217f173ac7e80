/*
 * A report line made of a style, an indent, a spanning flag, a link to its source and an array of
 * cells built from strings. The factories fill in the style and cells, and checkCount confirms
 * that a style is set and that there are exactly the expected number of non-null cells.
 */
package com.meltalor.report2;

import com.meltalor.report.RowStyle;
import org.apache.commons.lang.Validate;

public class ReportRow {

  public int indent;
  /**
   * Stays null until setCells or setCellArray is called, and checkCount and cellTexts read it
   * without a null check.
   */
  private Cell[] cells;
  public RowStyle type;
  public boolean spanning;

  public RowSource source;

  public void checkCount(int count) {
    Validate.notNull(type);
    // A count that differs from the row's cell count fails with Validate's
    // IllegalArgumentException.
    Validate.isTrue(count == cells.length);
    validateCells();
  }

  private void validateCells() {
    Cell[] a = cells;
    for (int i = 0; i < a.length; i++) {
      Cell cell = a[i];
      Validate.notNull(cell);
    }
  }

  public static ReportRow separator(int width) {
    ReportRow result = new ReportRow();
    result.indent = 0;
    result.type = RowStyle.SEPARATOR;
    // Every cell is an empty string, so a separator of width 7 has seven blank cells.
    result.setCells(emptyCells(width));
    return result;
  }

  private static String[] emptyCells(int size) {
    String[] result = new String[size];
    for (int i = 0; i < size; i++) {
      result[i] = "";
    }
    return result;
  }

  public static ReportRow heading(String text, int indent, int width) {
    ReportRow result = new ReportRow();
    result.type = RowStyle.HEADING_MINOR;
    result.indent = indent;
    String[] cells = emptyCells(width);
    // Only the first cell carries the text, so width must be at least one.
    cells[0] = text;
    result.setCells(cells);
    return result;
  }

  /**
   * Rows from create are spanning; rows from heading, separator or new are not unless set.
   */
  public static ReportRow create(RowStyle style, String... cells) {
    ReportRow result = new ReportRow();
    result.type = style;
    result.spanning = true;
    // The varargs strings are converted one by one, so their count sets the row's width.
    result.setCells(cells);
    return result;
  }

  public void setCells(String[] strings) {
    setCellArray(toCells(strings));
  }
  
  public void setCellArray(Cell[] cells) {
    this.cells = cells;
  }

  private static Cell[] toCells(String[] strings) {
    Cell[] result = new Cell[strings.length];
    for (int i = 0; i < strings.length; i++)
      result[i] = Cell.ofText(strings[i]);
    return result;
  }

  public String[] cellTexts() {
    String[] result = new String[cells.length];
    for (int i = 0; i < cells.length; i++)
      result[i] = cells[i].toString();
    return result;
  }

}
