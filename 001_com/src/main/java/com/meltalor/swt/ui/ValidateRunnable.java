package com.meltalor.swt.ui;

class ValidateRunnable implements Runnable
{
    final boolean[] result;
    final String message1;
    final String message2;
    final SwtProgressReporter reporter;

    ValidateRunnable(SwtProgressReporter parent, boolean[] r, String s, String s1) {
        this.reporter = parent;
        this.result = r;
        this.message1 = s;
        this.message2 = s1;
    }

    /**
     * The yes/no answer goes into result[0], which must exist, so the caller can read it once this
     * has run.
     */
    public void run() {
        result[0] = new SwtMessenger(reporter.shell).confirmYesNo(message1, message2);
    }
}
