/*
 * DialogActionBase factory that builds a ReconcileWindow for a ReconcileController, parented to
 * the main window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.ReconcileWindow;
import com.meltalor.a.editors.ReconcileController;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ReconcileDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    ReconcileDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(ReconcileController controller) {
        return new ReconcileWindow(mainWindow.getActiveShell(), controller);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // A model that is not a ReconcileController fails the cast with ClassCastException.
        return createDialog((ReconcileController) model);
    }
}
