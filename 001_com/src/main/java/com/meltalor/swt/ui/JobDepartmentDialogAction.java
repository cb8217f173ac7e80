/*
 * Dialog action that opens a JobDepartmentDialog on the shell passed in by DialogAction, showing
 * the job model of the main window's application.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.JobDepartmentDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class JobDepartmentDialogAction extends DialogAction
{
    final MainWindow window;

    JobDepartmentDialogAction(MainWindow win, String name, IShellProvider shellProvider) {
        super(name, shellProvider);
        this.window = win;
    }

    @Override
    protected Dialog createDialog(Shell shell) {
        // The model is read at each dialog creation, not captured when the action is built.
        return new JobDepartmentDialog(shell, window.app.getJobModel());
    }
}
