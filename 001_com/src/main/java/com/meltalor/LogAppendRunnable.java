/*
 * Appends one log record, formatted by the posting handler's formatter, to the debug text widget.
 * It runs on the UI thread and skips the record if the widget is already disposed.
 */
package com.meltalor;

import java.util.logging.LogRecord;

class LogAppendRunnable implements Runnable {
    final LogRecord record;
    final UiLogHandler handler;

    LogAppendRunnable(UiLogHandler uiLogHandler, LogRecord record) {
        handler = uiLogHandler;
        this.record = record;
    }

    public void run() {
        if (Main.debugText.isDisposed()) {
            return;
        }
        Main.debugText.append(handler.getFormatter().format(record));
    }
}
