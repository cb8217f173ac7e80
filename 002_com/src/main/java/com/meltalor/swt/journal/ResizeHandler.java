package com.meltalor.swt.journal;

import com.meltalor.swt.dialogs.IconLoader;

class ResizeHandler implements com.meltalor.swt.events.ResizeListener {
    final TransactionTable table;

    ResizeHandler(TransactionTable table) {
        this.table = table;
    }

    public void onSizeChanged(int width, int height) {
        // Defers the work through runLater with the new size instead of doing it inside the resize
        // callback.
        IconLoader.runLater(table.getTable(), new RowMoveTask(this, width, height));
    }
}
