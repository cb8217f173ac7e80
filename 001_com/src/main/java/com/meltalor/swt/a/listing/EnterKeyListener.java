/*
 * Key listener on one filter row: when Return (SWT.CR) is pressed, it asks the owning FilterPanel
 * to apply that row's text. All other keys are ignored.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    final FilterRow entry;
    final FilterPanel owner;

    EnterKeyListener(FilterPanel filterPanel, FilterRow entry) {
        this.owner = filterPanel;
        this.entry = entry;
    }

    public void keyPressed(KeyEvent e) {
        if (e.keyCode == SWT.CR) {
            owner.applyText(entry);
        }
    }
}
