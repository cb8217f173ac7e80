/*
 * Dialog-action factory that opens a ReportOptionsDialog4 for a DatePeriodEditor item, parented to
 * the main window's active shell, looked up when the dialog is created.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.DatePeriodEditor;
import com.meltalor.swt.dialogs.ReportOptionsDialog4;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class RegistrationDialogFactory extends DialogActionBase
{
    final MainWindow window;

    RegistrationDialogFactory(MainWindow mainWin,
            IShellProvider shellProvider) {
        super(shellProvider);
        this.window = mainWin;
    }

    protected Dialog createReportOptionsDialog(DatePeriodEditor editor) {
        return new ReportOptionsDialog4(window.getActiveShell(), editor);
    }

    @Override
    protected Dialog createDialog(Object item) {
        // The item must be a DatePeriodEditor; any other type throws ClassCastException here.
        return createReportOptionsDialog((DatePeriodEditor)item);
    }
}
