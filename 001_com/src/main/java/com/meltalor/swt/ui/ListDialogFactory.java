/*
 * Builds a user activity detail dialog for a DataFieldView passed as the action's context, on the
 * main window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.DataFieldView;
import com.meltalor.swt.dialogs.UserActivityDetailDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ListDialogFactory extends DialogActionBase {
    @Override protected Dialog createDialog(Object context) {
        // A context of any other type throws ClassCastException.
        return createDetailDialog((DataFieldView) context);
    }

    protected Dialog createDetailDialog(DataFieldView drilldown) {
        // The shell comes from owner when the dialog is created, not from the IShellProvider
        // handed to the superclass.
        return new UserActivityDetailDialog(owner.getActiveShell(), drilldown);
    }

    ListDialogFactory(MainWindow owner, IShellProvider parent) {
        super (parent);
        this.owner = owner;
    }

    final MainWindow owner;
}
