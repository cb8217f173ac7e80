package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;
import org.eclipse.swt.SWT;

/**
 * Closes the main window; getAccelerator supplies its keyboard shortcut.
 */
class CloseTask extends Action2
{
    final MainWindow window;

    CloseTask(MainWindow window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    protected void doExecute() {
        window.close();
    }

    @Override
    public int getAccelerator() {
        // Alt+F4
        return SWT.ALT | SWT.F4;
    }
}
