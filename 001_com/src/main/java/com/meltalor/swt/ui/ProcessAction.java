/*
 * JFace action whose run calls the main window's saveBackupAs.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class ProcessAction extends Action
{
    final MainWindow window;

    ProcessAction(MainWindow win, String name) {
        super(name);
        this.window = win;
    }

    public void run() {
        window.saveBackupAs();
    }
}
