package com.meltalor.swt.ui;

import com.meltalor.a.editors.DateFieldGroup;
import com.meltalor.swt.dialogs.DateFieldDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

/**
 * Opens a DateFieldDialog for a DateFieldGroup (the dates of a report), parented to the main
 * window's active shell.
 */
class DateFieldDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    DateFieldDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(DateFieldGroup dates) {
        return new DateFieldDialog(mainWindow.getActiveShell(), dates);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a DateFieldGroup.
        return createDialog((DateFieldGroup) model);
    }
}
