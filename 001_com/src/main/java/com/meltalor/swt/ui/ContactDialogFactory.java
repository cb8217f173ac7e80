/*
 * DialogActionBase factory that builds a VatTreatmentDialog for a VatTreatmentEditor model.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.VatTreatmentEditor;
import com.meltalor.swt.dialogs.VatTreatmentDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ContactDialogFactory extends DialogActionBase {
    final MainWindow owner;

    ContactDialogFactory(MainWindow window, IShellProvider shellProvider) {
        super(shellProvider);
        this.owner = window;
    }

    /**
     * The parent is the window's active shell, looked up each time a dialog is created, not the
     * provider handed to the base class.
     */
    protected Dialog createDialog(VatTreatmentEditor model) {
        return new VatTreatmentDialog(owner.getActiveShell(), model);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a VatTreatmentEditor.
        return createDialog((VatTreatmentEditor) model);
    }
}
