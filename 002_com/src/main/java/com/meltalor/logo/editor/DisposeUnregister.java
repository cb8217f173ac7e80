/*
 * Removes a page action's throttle listener when the canvas is disposed. This undoes the
 * registration made in PageAction.setPage, so the throttle no longer calls back into that action.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeUnregister implements DisposeListener {
    final ZoomableCanvas owner;
    final PageAction action;

    DisposeUnregister(PageAction action, ZoomableCanvas owner) {
        this.action = action;
        this.owner = owner;
    }

    public void widgetDisposed(DisposeEvent arg0) {
        owner.getThrottle().removeListener(action.listener);
    }
}
