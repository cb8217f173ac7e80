package com.meltalor.swt.ui;

import com.meltalor.a.editors.RecurringEntry;
import com.meltalor.swt.dialogs.RepeatingScheduleDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

/**
 * Opens a RepeatingScheduleDialog for a RecurringEntry, parented to the main window's active shell.
 */
class RecurringEntryDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    RecurringEntryDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(RecurringEntry entry) {
        return new RepeatingScheduleDialog(mainWindow.getActiveShell2(), entry);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a RecurringEntry.
        return createDialog((RecurringEntry) model);
    }
}
