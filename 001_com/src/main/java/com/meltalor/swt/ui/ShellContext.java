/*
 * Gives the XLS exporter the main window's active shell, looked up each time getShell is called
 * and not fixed at construction.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.AccessControl;
import com.meltalor.swt.a.export.XlsExporter;

import org.eclipse.swt.widgets.Shell;

class ShellContext extends XlsExporter {
    @Override protected Shell getShell() {
        return owner.getActiveShell();
    }

    ShellContext(MainWindow owner, AccessControl access) {
        super (access);
        this.owner = owner;
    }

    final MainWindow owner;
}
