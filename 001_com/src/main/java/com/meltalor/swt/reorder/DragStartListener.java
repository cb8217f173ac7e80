/*
 * Passes each drag-start event from the table's drag source on to the owning TableReorder's
 * onDragStart hook.
 */
package com.meltalor.swt.reorder;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

class DragStartListener extends DragSourceAdapter {
    final TableReorder owner;

    DragStartListener(TableReorder owner) {
        this.owner = owner;
    }

    @Override
    public void dragStart(DragSourceEvent event) {
        owner.onDragStart(event);
    }
}
