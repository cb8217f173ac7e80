package com.meltalor.swt.journal;

import com.meltalor.swt.ui.WidgetUtils;

class ResizeHandler implements com.meltalor.swt.reorder.ReorderListener {
    final TransactionTable table;

    ResizeHandler(TransactionTable table) {
        this.table = table;
    }

    public void moved(int fromIndex, int toIndex) {
        // Defers the work through asyncRun with the two row indexes instead of doing it inside the move
        // callback.
        WidgetUtils.asyncRun(table.getTable(), new RowMoveTask(this, fromIndex, toIndex));
    }
}
