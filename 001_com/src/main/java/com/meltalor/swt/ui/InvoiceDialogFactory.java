/*
 * Dialog-action factory that builds an InvoiceDialog for an InvoiceEditor item, parented to the
 * main window's active shell at creation time.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.swt.dialogs.InvoiceDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class InvoiceDialogFactory extends DialogActionBase
{
    final MainWindow window;

    InvoiceDialogFactory(MainWindow win, IShellProvider shellProvider) {
        super(shellProvider);
        this.window = win;
    }

    protected Dialog createInvoiceDialog(InvoiceEditor editor) {
        return new InvoiceDialog(window.getActiveShell(), editor);
    }

    @Override
    protected Dialog createDialog(Object item) {
        // The item must be an InvoiceEditor; any other type throws ClassCastException here.
        return createInvoiceDialog((InvoiceEditor)item);
    }
}
