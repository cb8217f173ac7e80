/*
 * Dialog-action factory that opens a PrintPreviewDialog2 for an ExportController item, parented to
 * the main window's active shell, looked up when the dialog is created.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.ExportController;
import com.meltalor.swt.dialogs.PrintPreviewDialog2;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ProductDialogFactory extends DialogActionBase
{
    final MainWindow window;

    ProductDialogFactory(MainWindow mainWin, IShellProvider shellProvider) {
        super(shellProvider);
        this.window = mainWin;
    }

    protected Dialog createPrintPreviewDialog(ExportController controller) {
        return new PrintPreviewDialog2(window.getActiveShell(), controller);
    }

    @Override
    protected Dialog createDialog(Object item) {
        // The item must be an ExportController; any other type throws ClassCastException here.
        return createPrintPreviewDialog((ExportController)item);
    }
}
