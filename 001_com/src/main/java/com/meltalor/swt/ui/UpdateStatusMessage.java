/*
 * Runnable that writes the active panel title from the app's status model into the status line,
 * prefixed with a space.
 */
package com.meltalor.swt.ui;

class UpdateStatusMessage implements Runnable {
    final StatusCallback callback;

    UpdateStatusMessage(StatusCallback statusCallback) {
        callback = statusCallback;
    }

    @Override
    public void run() {
        callback.statusLine.setMessage(" " + callback.owner.app.getStatusModel().getActivePanelTitle());
    }
}
