package com.meltalor.swt.dialogs;

import com.meltalor.a.actions.PageEditor;
import com.meltalor.swt.dialogs.allocation.PageEditorDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a PageEditorDialog on the given shell from a PageEditor model.
 */
class PageEditorDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    PageEditorDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    protected Dialog createDialog(Shell shell, PageEditor pageEditor) {
        return new PageEditorDialog(shell, pageEditor);
    }

    /**
     * The cast selects the typed overload rather than recursing, and other model types throw
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (PageEditor)model);
    }
}
