/*
 * ChangeListener that casts each event to a Job and forwards it to the dialog's listener; an event
 * of another type throws ClassCastException.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;

class SelectionListener2 extends ChangeListener {

    final JobDialog dialog;

    SelectionListener2(JobDialog jobDialog) {
        dialog = jobDialog;
    }

    public void onSelected(Job job) {
        dialog.listener.onSelected(job);
    }

    @Override
    public void onEvent(Object event) {
        onSelected((Job) event);
    }

}
