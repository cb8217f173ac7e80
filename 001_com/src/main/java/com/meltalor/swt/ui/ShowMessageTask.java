package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;

/**
 * Deferred task that shows a titled message, always with the error icon.
 */
class ShowMessageTask implements Runnable {
    final SwtMessenger owner;
    final String       message;
    final String       title;

    ShowMessageTask(SwtMessenger swtMessenger, String message, String title) {
        owner = swtMessenger;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        owner.showMessageWithStyle(message, title, SWT.ICON_ERROR);
    }
}
