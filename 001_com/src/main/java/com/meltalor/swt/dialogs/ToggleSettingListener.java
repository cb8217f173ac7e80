/*
 * When the AllocationDialog's show-paid button is toggled, this first moves focus out of the
 * shell. It then passes the button's selection state to the editor's allocations through
 * setShowPaid.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class ToggleSettingListener extends SelectionAdapter {

    ToggleSettingListener(AllocationDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        SwtHackUtils.forceFocusOut(owner.getShell());
        owner.editor.getAllocations().setShowPaid(owner.showPaidButton.getSelection());
    }

    final AllocationDialog owner;

}
