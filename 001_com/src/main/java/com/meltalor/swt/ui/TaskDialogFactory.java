/*
 * Dialog-action factory that opens a VatReclaimDialog for an EuVatRefundNotice item, parented to
 * the main window's active shell, looked up when the dialog is created.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.EuVatRefundNotice;
import com.meltalor.swt.dialogs.VatReclaimDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class TaskDialogFactory extends DialogActionBase
{
    final MainWindow window;

    TaskDialogFactory(MainWindow mainWindow, IShellProvider shellProvider) {
        super(shellProvider);
        this.window = mainWindow;
    }

    protected Dialog createVatReclaimDialog(EuVatRefundNotice notice) {
        return new VatReclaimDialog(window.getActiveShell(), notice);
    }

    @Override
    protected Dialog createDialog(Object item) {
        // The item must be an EuVatRefundNotice; any other type throws ClassCastException here.
        return createVatReclaimDialog((EuVatRefundNotice)item);
    }
}
