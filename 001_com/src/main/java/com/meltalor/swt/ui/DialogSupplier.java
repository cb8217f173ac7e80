/*
 * BusyDialog that defers dialog creation until createDialog is called, then asks the factory to
 * build one for the stored target.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.dialogs.Dialog;

class DialogSupplier extends BusyDialog {
    final DialogActionBase factory;
    final Object           target;

    DialogSupplier(DialogActionBase factory, Object target) {
        this.factory = factory;
        this.target = target;
    }

    @Override
    public Dialog createDialog() {
        return factory.createDialog(target);
    }

}
