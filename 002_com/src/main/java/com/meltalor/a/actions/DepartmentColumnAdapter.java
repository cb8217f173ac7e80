/*
 * Column adapter that shows each job by its name and shows "[None]" for a null job when the panel
 * allows none. Its refresh reloads both the job list and the department list.
 */
package com.meltalor.a.actions;

import com.meltalor.invoicing.Job;

class DepartmentColumnAdapter extends ColumnAdapter {
    /** Formats the department. */
    protected String describeDepartment(Job job) {
        if (dataRecord.allowsNone() && job == null) { return "[None]"; }
        return job.getName();
    }

    /** Refreshes the lists. */
    @Override
    protected void refresh() {
        // The job list is refreshed before the department list.
        dataRecord.jobList.refresh();
        dataRecord.deptList.refresh();
    }

    /** Formats a value. */
    @Override
    protected String textFor(Object value) {
        Job job = (Job) value;
        return describeDepartment(job);
    }

    DepartmentColumnAdapter(JobListPanel owner) {
        dataRecord = owner;
    }

    final JobListPanel dataRecord;
}
