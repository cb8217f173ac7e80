/*
 * Repaints the whole canvas whenever the control this listener is registered on fires a selection;
 * the event itself is not inspected.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RedrawSelectionListener extends SelectionAdapter {
    final ZoomableCanvas owner;

    RedrawSelectionListener(ZoomableCanvas owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.redraw();
    }
}
