/*
 * Maps a ChangeNotifier model to a ChangeNotifierDialog, passing the shell provider to
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.actions.ChangeNotifier;
import com.meltalor.swt.dialogs.allocation.ChangeNotifierDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ChangeNotifierDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    ChangeNotifierDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Target of the override's cast; builds the dialog on the shell it is handed.
     */
    protected Dialog createDialog(Shell shell, ChangeNotifier changeNotifier) {
        return new ChangeNotifierDialog(shell, changeNotifier);
    }

    /**
     * Casting makes overload resolution choose the typed method, not this one; a wrong type throws
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (ChangeNotifier)model);
    }
}
