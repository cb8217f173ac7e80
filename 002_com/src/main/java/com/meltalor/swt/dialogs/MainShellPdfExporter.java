package com.meltalor.swt.dialogs;

import com.meltalor.swt.export.PdfFileExporter;
import com.meltalor.ui.Prompter;

import org.eclipse.swt.widgets.Shell;

class MainShellPdfExporter
extends PdfFileExporter {
    final MainController controller;

    MainShellPdfExporter(MainController controller, Prompter prompter) {
        super(prompter);
        this.controller = controller;
    }

    /**
     * Looks up the main shell on every call instead of keeping one from construction.
     */
    @Override
    protected Shell shell() {
        return this.controller.getMainShell();
    }
}
