package com.meltalor.swt.editors;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Marks the dialog's text as modified on any edit.
 */
class ModifiedFlagListener implements ModifyListener {
    final TextEditDialog owner;

    ModifiedFlagListener(TextEditDialog owner) {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent e) {
        owner.modified = true;
    }
}
