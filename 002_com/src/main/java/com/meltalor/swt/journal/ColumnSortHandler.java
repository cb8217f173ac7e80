/*
 * Handles a column-header sort request. If the model reports the column as sortable, it sets that
 * column and direction. Otherwise it shows a message and leaves the sort as it was.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.ReorderableList;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.dialogs.RowCheckCallback;

class ColumnSortHandler implements RowCheckCallback {
    final ReorderableList model;
    final TransactionTable table;

    ColumnSortHandler(TransactionTable table, ReorderableList reorderable) {
        this.table = table;
        this.model = reorderable;
    }

    public void onSortRequested(int columnIndex, boolean sortAscending) {
        if (model.isSortColumn(columnIndex)) {
            model.selectSortOrder(columnIndex, sortAscending);
        } else {
            // The column name in the message comes from the header text shown in the table, not
            // from the model.
            String columnName = table.getTable().getColumn(columnIndex).getText();
            WidgetUtils.showMessage(table.getTable().getShell(), "Cannot Sort",
                    "Cannot sort by column '" + columnName + "'.  This table must be sorted by date "
                        + "in order to keep the running balance consistent.");
        }
    }

}
