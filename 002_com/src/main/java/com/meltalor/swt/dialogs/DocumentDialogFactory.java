/*
 * Wraps a DocumentModel in a DocumentDialog, giving DialogFactoryBase the shell provider.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.DocumentModel;
import com.meltalor.swt.dialogs.allocation.DocumentDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class DocumentDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    DocumentDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Reached after the override has cast the model.
     */
    protected Dialog createDialog(Shell shell, DocumentModel documentModel) {
        return new DocumentDialog(shell, documentModel);
    }

    /**
     * Without the cast the call would resolve back to this method; a non-DocumentModel model
     * throws ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (DocumentModel)model);
    }
}
