/*
 * Takes each reorder notice, given as from and to order positions, and hands it through
 * WidgetUtils.asyncRun on the owner's table to a MoveRunnable, which does the selection and the
 * move.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.swt.reorder.ReorderListener;
import com.meltalor.swt.ui.WidgetUtils;

class ColumnMoveListener implements ReorderListener {

    ColumnMoveListener(TransactionTable owner) {
        this.owner = owner;
    }

    public void moved(int fromOrderPos, int toOrderPos) {
        WidgetUtils.asyncRun(owner.getTable(), new MoveRunnable(this,
                fromOrderPos, toOrderPos));
    }

    final TransactionTable owner;
}
