/*
 * Labels for one transaction row: column 0 is the formatted date, 1 is the user name and 2 is the
 * description.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.TransactionDocument;

class RowColumnSource implements ColumnLabelProvider2 {
    final TransactionDocument row;
    final TransactionRows outer;

    RowColumnSource(final TransactionRows v,
            final TransactionDocument transaction) {
        outer = v;
        row = transaction;
    }

    public String getColumnLabel(final int column) {
        switch (column) {
        case 0:
            return Formats.formatTimestamp(row.getDate());
        case 1:
            return row.getUserName();
        case 2:
            return row.getDescription();
        default:
            // Any other index is rejected, so asking for a fourth column fails here with
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid col: " + column);
        }
    }
}
