package com.meltalor.a.editors;

import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;

/**
 * Fired when an editor is disposed: its job listener stops following the company's jobs.
 */
class DetachJobsListener implements Listener2 {

    final ListenerRegistry jobs;

    final Listener2 listener;

    DetachJobsListener(ListenerRegistry jobs, Listener2 listener) {
        this.jobs = jobs;
        this.listener = listener;
    }

    public void onEvent(Object event) {
        jobs.removeListener(listener);
    }
}
