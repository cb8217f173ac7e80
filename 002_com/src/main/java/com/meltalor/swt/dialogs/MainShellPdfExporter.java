/*
 * A PdfExporter that uses the controller's main shell as its dialog parent.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.a.export.PdfExporter;
import com.meltalor.ui.Prompter;

import org.eclipse.swt.widgets.Shell;

class MainShellPdfExporter
extends PdfExporter {
    final MainController controller;

    MainShellPdfExporter(MainController controller, Prompter prompter) {
        super(prompter);
        this.controller = controller;
    }

    /**
     * Fetched from the controller on each call rather than stored.
     */
    @Override
    protected Shell getShell() {
        return this.controller.getMainShell();
    }
}
