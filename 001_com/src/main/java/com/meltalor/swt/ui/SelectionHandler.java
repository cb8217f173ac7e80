/*
 * Selection listener that, on each selection of its widget, asks the CompanyDetailsPanel to update
 * its enabled state.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler extends SelectionAdapter
{
    final CompanyDetailsPanel panel;

    SelectionHandler(CompanyDetailsPanel parent) {
        this.panel = parent;
    }

    public void widgetSelected(SelectionEvent e) {
        panel.updateEnabledState();
    }
}
