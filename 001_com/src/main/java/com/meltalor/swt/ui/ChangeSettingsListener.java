/*
 * On selection, opens a flat-rate dialog seeded with the panel's current flatRate and writes the
 * dialog's rate back only when the user confirms with OK; cancelling leaves flatRate as it was.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChangeSettingsListener extends SelectionAdapter {
    @Override public void widgetSelected(SelectionEvent e) {
        FlatRateDialog dialog = new FlatRateDialog(owner.getShell(), owner.flatRate);
        if (dialog.open() == Window.OK)
            owner.flatRate = dialog.getRate();
    }

    ChangeSettingsListener(CompanyDetailsPanel owner) {
        this.owner = owner;
    }

    final CompanyDetailsPanel owner;
}
