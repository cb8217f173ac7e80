/*
 * Forwards widget selection events to the owning table view's handleSelection. Default selection
 * falls to SelectionAdapter's empty handler.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler extends SelectionAdapter {
    SelectionHandler(BaseTableView owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.handleSelection(event);
    }

    final BaseTableView owner;
}
