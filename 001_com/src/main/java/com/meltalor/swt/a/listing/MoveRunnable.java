/*
 * Run later by ColumnMoveListener. It selects the row at the source position, then asks the table
 * model to move it, unless the move would leave the row in place.
 */
package com.meltalor.swt.a.listing;

class MoveRunnable implements Runnable {
    MoveRunnable(ColumnMoveListener owner, int fromOrderPos, int toOrderPos) {
        this.owner = owner;
        this.from = fromOrderPos;
        this.to = toOrderPos;
    }

    public void run() {
        selectRow(from);
        if (from == to)
            return;
        // Example: a move from 2 to 3 gives adjustedTo 2, which equals from, so nothing moves. A
        // move from 2 to 5 passes adjustedTo 4; upward moves keep to as it is.
        int adjustedTo = to;
        if (from < to) {
            adjustedTo--;
            if (from == adjustedTo)
                return;
        }
        owner.owner.model.move(adjustedTo, from, to);
    }

    private void selectRow(int row) {
        if (owner.owner.model.getSelectedRow() != row) {
            owner.owner.model.selectRow(row);
        }
    }

    final int from;
    final int to;
    final ColumnMoveListener owner;
}
