package com.meltalor.a.actions;

import com.meltalor.invoicing.Job;
import com.meltalor.util.Listener2;

/** Passes selected jobs or departments on to the panel. */
class DepartmentSelectionListener implements Listener2<Job> {
    /** Handles department. */
    public void onEvent(Job job) {
        // Forwards each selected job or department to the panel's handler.
        JobListPanel.handleDepartment(dataRecord,job);
    }

    DepartmentSelectionListener(JobListPanel owner) {
        dataRecord = owner;
    }

    final JobListPanel dataRecord;
}
