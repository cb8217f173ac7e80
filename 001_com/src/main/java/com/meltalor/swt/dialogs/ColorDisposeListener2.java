/*
 * When the widget this listener is attached to is disposed, it disposes the background and accent
 * Color for every DocumentType key in the owner's backgroundColors map.
 */
package com.meltalor.swt.dialogs;

import java.util.Iterator;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

import com.meltalor.a.editors.DocumentType;

class ColorDisposeListener2 implements DisposeListener {

    ColorDisposeListener2(InvoiceDialog owner) {
        this.owner = owner;
    }

    public void widgetDisposed(DisposeEvent e) {
        Iterator i = owner.backgroundColors.keySet().iterator();
        while(i.hasNext()) {
            // The loop assumes accentColors has an entry for each key found here.
            DocumentType key = (DocumentType) i.next();
            ((Color)owner.backgroundColors.get(key)).dispose();
            ((Color)owner.accentColors.get(key)).dispose();
        }
    }

    final InvoiceDialog owner;

}
