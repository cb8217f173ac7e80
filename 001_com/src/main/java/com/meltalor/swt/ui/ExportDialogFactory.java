/*
 * Menu action that supplies an ExportDialog to the DialogAction base, built on the given shell and
 * handed the owner window's whole application object rather than a single setting.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.ExportDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ExportDialogFactory extends DialogAction {
    final MainWindow owner;

    ExportDialogFactory(MainWindow owner, String text, IShellProvider shellProvider) {
        super(text, shellProvider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell dialogShell) {
        return new ExportDialog(dialogShell, owner.app);
    }
}
