/*
 * Listener that treats each event as a Job and makes it the selection through SelectionActions. An
 * event of any other type fails the cast.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;
import com.meltalor.document.SelectionActions;
import com.meltalor.util.Listener2;

class JobSelectionListener implements Listener2 {

    final DocumentController controller;
    final SelectionActions actions;
    
    JobSelectionListener(final DocumentController controller, final SelectionActions actions) {
        this.controller = controller;
        this.actions = actions;
    }
    
    public void onJobSelected(final Job job) {
        actions.setSelection(job);
    }

    public void onEvent(final Object event) {
        onJobSelected((Job) event);
    }
}
