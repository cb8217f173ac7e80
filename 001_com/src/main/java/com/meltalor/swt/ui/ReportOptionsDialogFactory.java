/*
 * DialogActionBase factory that builds a ReportOptionsDialog2 for a GroupingSetting, parented to
 * the main window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.ReportOptionsDialog2;
import com.meltalor.a.editors.GroupingSetting;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ReportOptionsDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    ReportOptionsDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(GroupingSetting captor) {
        return new ReportOptionsDialog2(mainWindow.getActiveShell(), captor);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // A model that is not a GroupingSetting fails the cast with ClassCastException.
        return createDialog((GroupingSetting) model);
    }
}
