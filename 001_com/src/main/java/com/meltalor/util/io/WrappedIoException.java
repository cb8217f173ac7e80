package com.meltalor.util.io;

/**
 * Unchecked exception wrapping a causing throwable.
 */
public class WrappedIoException extends RuntimeException {

    public WrappedIoException() {
        super();
    }

    /**
     * Lets a checked failure pass through code that cannot declare it; the cause is kept.
     */
    public WrappedIoException(final Throwable th) {
        super(th);
    }
}
