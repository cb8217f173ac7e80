/*
 * DialogActionBase factory that builds a VatOptionsDialog for a LockHolder, parented to the main
 * window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.VatOptionsDialog;
import com.meltalor.a.editors.LockHolder;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class VatOptionsDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    VatOptionsDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(LockHolder dateHolder) {
        return new VatOptionsDialog(mainWindow.getActiveShell(), dateHolder);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // A model that is not a LockHolder fails the cast with ClassCastException.
        return createDialog((LockHolder) model);
    }
}
