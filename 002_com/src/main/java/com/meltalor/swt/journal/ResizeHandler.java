package com.meltalor.swt.journal;

import com.meltalor.swt.ui.WidgetUtils;

class ResizeHandler implements com.meltalor.swt.reorder.ReorderListener {
    final TransactionTable table;

    ResizeHandler(TransactionTable table) {
        this.table = table;
    }

    public void moved(int width, int height) {
        // Defers the work through runLater with the new size instead of doing it inside the resize
        // callback.
        WidgetUtils.asyncRun(table.getTable(), new RowMoveTask(this, width, height));
    }
}
