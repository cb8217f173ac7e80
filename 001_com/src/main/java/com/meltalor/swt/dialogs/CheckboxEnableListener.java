/*
 * Keeps the owning ExportDialog's from and to date combos enabled together, turning both on or off
 * to match the checkbox each time it is selected.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class CheckboxEnableListener extends SelectionAdapter {
    final Button checkbox;
    final ExportDialog owner;

    CheckboxEnableListener(ExportDialog exportDialog, Button button) {
        this.owner = exportDialog;
        checkbox = button;
    }

    public void widgetSelected(SelectionEvent arg0) {
        // A checked box enables both date combos and an unchecked one disables both.
        boolean enabled = checkbox.getSelection();
        owner.fromDate.getCombo().setEnabled(enabled);
        owner.toDate.getCombo().setEnabled(enabled);
    }
}
