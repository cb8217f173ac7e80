/*
 * Creates a VatRateDialog for a VatRateModel; DialogFactoryBase receives the shell provider.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.VatRateDialog;
import com.meltalor.ui.VatRateModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class VatRateDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    VatRateDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Typed target of the cast in the override below.
     */
    protected Dialog createDialog(Shell shell, VatRateModel vatRateModel) {
        return new VatRateDialog(shell, vatRateModel);
    }

    /**
     * Casting routes to the typed overload and avoids recursion; a non-VatRateModel model throws
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (VatRateModel)model);
    }
}
