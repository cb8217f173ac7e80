/*
 * Supplies DialogActionBase with schedule dialogs: the generic createDialog override narrows its
 * model and passes it to the typed overload.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.RecurringEntry;
import com.meltalor.swt.dialogs.RepeatingScheduleDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a RepeatingScheduleDialog on the main window's active shell from a RecurringEntry.
 */
class RecurringEntryDialogFactory
extends DialogActionBase {
    final MainWindow controller;

    RecurringEntryDialogFactory(MainWindow controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    protected Dialog createDialog(RecurringEntry repeatSchedule) {
        // The parent shell is looked up on each call, not taken from the shell provider given to
        // super.
        return new RepeatingScheduleDialog(controller.getActiveShell(), repeatSchedule);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // A model that is not a RecurringEntry throws ClassCastException here.
        return this.createDialog((RecurringEntry)model);
    }
}
