package com.meltalor.ui;

/**
 * A column of the user activity table (TransactionTableModel.COLUMNS): its kind (0 for the date,
 * 1 for text) and its heading.
 */
class Column {
    final int kind;
    final String title;

    Column(int kind, String title) {
        this.kind = kind;
        this.title = title;
    }
}
