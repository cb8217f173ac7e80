package com.meltalor.ui;

/**
 * Provides a hook to handle errors
 */
public interface ErrorHandler {

    /**
     * ContextConfig.validateComponents rejects a configuration that has no handler.
     */
    void handle(Throwable t);

}
