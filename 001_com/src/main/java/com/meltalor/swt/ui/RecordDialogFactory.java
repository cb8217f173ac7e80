package com.meltalor.swt.ui;

import com.meltalor.a.editors.PageEditor;
import com.meltalor.swt.dialogs.PageTemplateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

/**
 * Opens a PageTemplateDialog for a PageEditor, parented to the main window's active shell.
 */
class RecordDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    RecordDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(PageEditor model) {
        return new PageTemplateDialog(mainWindow.getActiveShell(), model);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a PageEditor.
        return createDialog((PageEditor) model);
    }
}
