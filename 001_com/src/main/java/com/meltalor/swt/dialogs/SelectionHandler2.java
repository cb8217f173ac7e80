/*
 * On widget selection, calls chooseJob on the owning AllocationDialog's editor; the event details
 * are ignored.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler2 extends SelectionAdapter {

    final AllocationDialog target;

    SelectionHandler2(AllocationDialog target) {
        this.target = target;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        target.editor.chooseJob();
    }

}
