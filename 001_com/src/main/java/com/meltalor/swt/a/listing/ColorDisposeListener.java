/*
 * When the widget is disposed, releases the color it was given plus the owner table's dim and
 * highlight colors, which SWT does not free on its own.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposeListener implements DisposeListener {

    ColorDisposeListener(TransactionTable owner, Color color) {
        this.owner = owner;
        this.color = color;
    }

    public void widgetDisposed(DisposeEvent e) {
        color.dispose();
        owner.dimColor.dispose();
        owner.highlightColor.dispose();
    }

    final Color color;

    final TransactionTable owner;

}
