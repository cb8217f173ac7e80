/*
 * An XlsExporter whose dialogs are parented to the controller's main shell.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.a.export.XlsExporter;
import com.meltalor.ui.Prompter;

import org.eclipse.swt.widgets.Shell;

class MainShellDialog
extends XlsExporter {
    final MainController controller;

    MainShellDialog(MainController controller, Prompter prompter) {
        super(prompter);
        this.controller = controller;
    }

    /**
     * Asks the controller on every call, so the current main shell is used.
     */
    @Override
    protected Shell getShell() {
        return this.controller.getMainShell();
    }
}
