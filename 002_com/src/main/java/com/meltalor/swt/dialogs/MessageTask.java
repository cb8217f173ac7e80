/*
 * Defers showing one message to a later run.
 */
package com.meltalor.swt.dialogs;

class MessageTask
implements Runnable {
    final String title;
    final String message;
    final MessageDialogs dialogs;

    MessageTask(MessageDialogs dialogs, String title, String message) {
        this.dialogs = dialogs;
        this.title = title;
        this.message = message;
    }

    /**
     * Passes the fixed value 1 as showMessage's third argument along with the stored title and
     * message.
     */
    public void run() {
        this.dialogs.showMessage(this.title, this.message, 1);
    }
}
