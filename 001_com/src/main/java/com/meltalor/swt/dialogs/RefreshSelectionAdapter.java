/*
 * On selection, asks the owner logo dialog to choose a file; the selection event's details are not
 * used.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionAdapter extends SelectionAdapter {

    final LogoDialog owner;

    RefreshSelectionAdapter(LogoDialog _owner) {
        this.owner = _owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.chooseFile();
    }
}
