package com.meltalor.swt.ui;

import com.meltalor.a.editors.VatAction;
import com.meltalor.swt.dialogs.AdvancePaymentVatDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

/**
 * Opens the VAT dialog of an advance payment for the payment window's VAT action.
 */
class AdvancePaymentVatDialogFactory extends DialogActionBase {
    final MainWindow owner;

    AdvancePaymentVatDialogFactory(MainWindow window, IShellProvider shellProvider) {
        super(shellProvider);
        this.owner = window;
    }

    @Override
    protected Dialog createDialog(Object model) {
        return new AdvancePaymentVatDialog(owner.getActiveShell(), (VatAction) model);
    }
}
