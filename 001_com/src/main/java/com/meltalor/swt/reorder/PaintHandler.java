/*
 * Forwards each paint of the table to the owner's paintIndicator, so the drop-position marker is
 * drawn over the rows.
 */
package com.meltalor.swt.reorder;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaintHandler implements PaintListener {
    final TableReorder owner;

    PaintHandler(TableReorder owner) {
        this.owner = owner;
    }

    public void paintControl(PaintEvent event) {
        owner.paintIndicator(event);
    }
}
