/*
 * Builds EntryDialog windows over EntryModel values; the shell provider goes to DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.EntryModel;
import com.meltalor.swt.dialogs.allocation.EntryDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class EntryDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    EntryDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Typed target of the cast below; model passed straight through.
     */
    protected Dialog createDialog(Shell shell, EntryModel entryModel) {
        return new EntryDialog(shell, entryModel);
    }

    /**
     * Casting selects the typed overload rather than recursing; other model types fail with
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (EntryModel)model);
    }
}
