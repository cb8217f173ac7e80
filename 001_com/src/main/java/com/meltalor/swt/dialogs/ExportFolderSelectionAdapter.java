/*
 * Lets the user pick an export folder. It opens a directory chooser as a sheet on the owner's
 * shell and writes the chosen path into the owner's folder field.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class ExportFolderSelectionAdapter extends SelectionAdapter {

    final ExportDialog owner;

    ExportFolderSelectionAdapter(ExportDialog _owner) {
        this.owner = _owner;
    }

    public void widgetSelected(SelectionEvent e) {
        DirectoryDialog d = new DirectoryDialog(owner.getShell(), SWT.SHEET);
        d.setText("Export Folder");
        d.setMessage("Select the location of export files to be created.");
        String folder = d.open();
        // open returns null when the chooser is cancelled, which leaves the field's text
        // unchanged.
        if (folder != null) {
            owner.folderText.setText(folder);
        }
    }
}
