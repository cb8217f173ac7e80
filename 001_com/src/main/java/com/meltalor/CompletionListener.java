package com.meltalor;

import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;

/**
 * Records when a browser control has finished loading.
 */
final class CompletionListener extends ProgressAdapter {
    /**
     * volatile so a thread polling this flag sees the write made by the browser's progress
     * callback.
     */
    public volatile boolean loaded = false;

    public void completed(ProgressEvent event) {
        System.out.println("completed");
        loaded = true;
    }
}
