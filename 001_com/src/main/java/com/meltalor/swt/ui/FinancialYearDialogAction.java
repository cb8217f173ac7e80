/*
 * DialogAction that opens a FinancialYearDialog on the parent shell supplied by the base class.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.FinancialYearDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class FinancialYearDialogAction extends DialogAction {
    final MainWindow mainWindow;

    FinancialYearDialogAction(MainWindow mainWindow, String title, IShellProvider provider) {
        super(title, provider);
        this.mainWindow = mainWindow;
    }

    @Override
    protected Dialog createDialog(Shell parent) {
        // The year-end date model is fetched from the app each time a dialog is created.
        return new FinancialYearDialog(parent, mainWindow.app.getYearEndDateModel());
    }
}
