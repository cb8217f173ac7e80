package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;

/**
 * Deferred task that shows a titled message, always with the error icon.
 */
class ShowMessageTask implements Runnable {
    final SwtMessenger owner;
    final String       title;
    final String       message;

    ShowMessageTask(SwtMessenger swtMessenger, String title, String message) {
        owner = swtMessenger;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        owner.showMessageWithStyle(title, message, SWT.ICON_ERROR);
    }
}
