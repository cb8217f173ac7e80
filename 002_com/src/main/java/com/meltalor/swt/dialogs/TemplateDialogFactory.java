/*
 * Builds TemplateDialog windows for TemplateModel values; the shell provider is handed to
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.TemplateModel;
import com.meltalor.swt.dialogs.allocation.TemplateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class TemplateDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    TemplateDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Builds the dialog on the shell the override supplies.
     */
    protected Dialog createDialog(Shell shell, TemplateModel templateModel) {
        return new TemplateDialog(shell, templateModel);
    }

    /**
     * Without the cast this call would pick itself again; a non-TemplateModel model throws
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (TemplateModel)model);
    }
}
