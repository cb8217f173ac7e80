package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

/**
 * File > Open: asks for a business file and opens it.
 */
class ValidatedAction extends Action2 {
    final MainWindow window;

    ValidatedAction(MainWindow window, String text) {
        super(text);
        this.window = window;
    }

    @Override
    protected void doExecute() {
        window.openFile();
    }
}
