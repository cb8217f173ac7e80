/*
 * Turns drop-target events into reorder notifications: hovering updates the owner's drop position,
 * and dropping reports the selected row and the last hovered position to the owner.
 */
package com.meltalor.swt.reorder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

class DropListener extends DropTargetAdapter {
    final TableReorder owner;
    private int hoverIndex;

    DropListener(TableReorder owner) {
        this.owner = owner;
    }

    @Override
    public void dragLeave(DropTargetEvent event) {
        // SWT sends dragLeave before drop, so the position is saved here before being cleared, for
        // drop to read.
        hoverIndex = owner.dropIndex;
        owner.setDropIndex(SWT.DEFAULT);
    }

    @Override
    public void dragOver(DropTargetEvent event) {
        owner.updateDropTarget(event);
    }

    @Override
    public void drop(DropTargetEvent event) {
        int draggedItemIndex = owner.table.getSelectionIndex();
        if (draggedItemIndex == SWT.DEFAULT || hoverIndex == SWT.DEFAULT) {
            return;
        }

        owner.notifyReordered(draggedItemIndex, hoverIndex);
    }
}
