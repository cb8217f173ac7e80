/*
 * Opens a NoteDialog over a NoteModel; the shell provider is passed to DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.NoteModel;
import com.meltalor.swt.dialogs.allocation.NoteDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class NoteDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    NoteDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Typed target of the cast below.
     */
    protected Dialog createDialog(Shell shell, NoteModel noteModel) {
        return new NoteDialog(shell, noteModel);
    }

    /**
     * The cast picks the typed overload rather than recursing here; other model types throw
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (NoteModel)model);
    }
}
