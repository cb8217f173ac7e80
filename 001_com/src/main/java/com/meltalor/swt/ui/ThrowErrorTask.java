package com.meltalor.swt.ui;

/**
 * Rethrows an error reported from any thread on the UI thread, where the window's exception handler
 * reports it.
 */
class ThrowErrorTask implements Runnable {
    final ErrorHandler owner;
    final Throwable error;

    ThrowErrorTask(ErrorHandler owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    public void run() {
        if (error instanceof RuntimeException)
            throw (RuntimeException) error;
        if (error instanceof Error)
            throw (Error) error;
        throw new RuntimeException(error);
    }
}
