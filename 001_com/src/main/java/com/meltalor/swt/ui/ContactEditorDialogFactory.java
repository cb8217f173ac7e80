/*
 * Opens a ContactDialog on a ContactEditor model, parented to the main window's shell that is
 * active when the dialog is created.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.ContactDialog;
import com.meltalor.a.editors.ContactEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ContactEditorDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    ContactEditorDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(ContactEditor model) {
        return new ContactDialog(mainWindow.getActiveShell(), model);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a ContactEditor.
        return createDialog((ContactEditor) model);
    }
}
