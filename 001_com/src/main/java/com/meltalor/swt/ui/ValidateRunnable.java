package com.meltalor.swt.ui;

class ValidateRunnable implements Runnable
{
    final boolean[] result;
    final String message;
    final String title;
    final SwtProgressReporter reporter;

    ValidateRunnable(SwtProgressReporter reporter, boolean[] result, String message, String title) {
        this.reporter = reporter;
        this.result = result;
        this.message = message;
        this.title = title;
    }

    /**
     * The OK/Cancel answer goes into result[0], which must exist, so the caller can read it once this
     * has run.
     */
    public void run() {
        result[0] = new SwtMessenger(reporter.shell).confirmOkCancel(message, title);
    }
}
