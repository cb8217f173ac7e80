/*
 * Clicking the help link opens a ContactDetailsDialog for the EditFieldDialog's current field
 * type.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Link;

class HelpLinkListener extends SelectionAdapter {

    HelpLinkListener(EditFieldDialog dialog, Link link) {
        this.owner = dialog;
        this.link = link;
    }

    public void widgetSelected(SelectionEvent arg0) {
        // Parented to the link's shell, and a new dialog is created on every click.
        new ContactDetailsDialog(this.link.getShell(), owner.fieldType).open();
    }

    private final Link link;
    private final EditFieldDialog owner;
}
