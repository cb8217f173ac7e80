/*
 * Supplies the text shown for a table column, given its column index.
 */
package com.meltalor.ui;

public interface ColumnLabelProvider2 {
    String getColumnLabel(int column);
}
