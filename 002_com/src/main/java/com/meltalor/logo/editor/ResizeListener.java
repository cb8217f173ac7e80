/*
 * Calls refresh on the canvas each time it is resized; the event's contents are not used.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeListener extends ControlAdapter {
    final ZoomableCanvas owner;

    ResizeListener(ZoomableCanvas owner) {
        this.owner = owner;
    }

    public void controlResized(ControlEvent e) {
        owner.refresh();
    }
}
