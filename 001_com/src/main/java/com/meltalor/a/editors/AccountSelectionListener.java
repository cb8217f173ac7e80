/*
 * Casts each incoming event object to a job and makes the job panel reload with that job.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Job;
import com.meltalor.util.Listener2;

class AccountSelectionListener implements Listener2
{
    final JobModel panel;

    AccountSelectionListener(JobModel panel)
    {
        this.panel = panel;
    }

    public void onSelected(Job job)
    {
        panel.reload(job);
    }

    public void onEvent(Object item)
    {
        onSelected((Job) item);
    }
}
