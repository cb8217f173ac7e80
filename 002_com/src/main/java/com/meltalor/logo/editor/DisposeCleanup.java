/*
 * Releases the canvas's native resources when the canvas is disposed: both colors, the renderer's
 * cached images and the back buffer if one exists. It then detaches the display-wide mouse wheel
 * filter.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeCleanup implements DisposeListener {
    final ZoomableCanvas owner;

    DisposeCleanup(ZoomableCanvas owner) {
        this.owner = owner;
    }

    public void widgetDisposed(DisposeEvent e) {
        owner.lightColor.dispose();
        owner.darkColor.dispose();
        owner.renderer.clear();
        // The buffer can be null, so it is disposed only when it is set.
        if (owner.buffer != null) {
            owner.buffer.dispose();
        }
        // Display filters are not tied to the widget's lifetime, so the filter has to be removed
        // here.
        owner.getDisplay().removeFilter(SWT.MouseWheel, owner.keyFilter);
    }
}
