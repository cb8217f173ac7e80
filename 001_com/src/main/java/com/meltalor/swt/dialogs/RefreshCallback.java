package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

/**
 * Refreshes the job list on every change of the jobs; the event object is ignored.
 */
class RefreshCallback implements Listener2 {
    final JobDepartmentDialog target;

    RefreshCallback(JobDepartmentDialog target) {
        this.target = target;
    }

    @Override
    public void onEvent(Object event) {
        target.refresh();
    }
}
