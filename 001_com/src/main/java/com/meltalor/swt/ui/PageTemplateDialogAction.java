/*
 * DialogAction that opens a PageTemplateDialog on the parent shell supplied by the base class.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.PageTemplateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class PageTemplateDialogAction extends DialogAction {
    final MainWindow mainWindow;

    PageTemplateDialogAction(MainWindow mainWindow, String title, IShellProvider provider) {
        super(title, provider);
        this.mainWindow = mainWindow;
    }

    @Override
    protected Dialog createDialog(Shell parent) {
        // A new invoice editor is created for each dialog opened.
        return new PageTemplateDialog(parent, mainWindow.app.createInvoiceEditor());
    }
}
