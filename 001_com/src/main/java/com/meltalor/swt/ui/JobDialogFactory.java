/*
 * DialogActionBase factory that builds a JobDepartmentDialog for a JobModel, parented to the main
 * window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.JobDepartmentDialog;
import com.meltalor.a.editors.JobModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class JobDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    JobDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(JobModel jobModel) {
        return new JobDepartmentDialog(mainWindow.getActiveShell(), jobModel);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // A model that is not a JobModel fails the cast with ClassCastException.
        return createDialog((JobModel) model);
    }
}
