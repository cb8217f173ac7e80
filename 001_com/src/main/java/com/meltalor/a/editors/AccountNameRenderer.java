/*
 * Formats jobs for the job panel's selectable list and, when the selected index moves, notifies
 * the panel's rename and delete actions.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Job;

class AccountNameRenderer extends SelectableList
{
    final JobModel panel;

    AccountNameRenderer(JobModel panel)
    {
        this.panel = panel;
    }

    protected String renderAccount(Job account)
    {
        // A null job is shown as "[None]" only when the panel reports an initial job.
        if (panel.hasInitialJob() && account == null)
        {
            return "[None]";
        }
        else
        {
            return account.getName();
        }
    }

    @Override
    protected void onIndexChanged()
    {
        panel.renameJob.notifyListeners();
        panel.deleteJob.notifyListeners();
    }

    @Override
    protected String formatItem(Object item)
    {
        return renderAccount((Job) item);
    }
}
