/*
 * A log handler that passes each record to the UI thread, where it is appended to the debug text.
 * Records are dropped once the display is disposed.
 */
package com.meltalor;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

class UiLogHandler extends Handler {
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void publish(final LogRecord record) {
        if (Main.display.isDisposed()) {
            return;
        }
        Main.display.asyncExec(new LogAppendRunnable(this, record));
    }
}
