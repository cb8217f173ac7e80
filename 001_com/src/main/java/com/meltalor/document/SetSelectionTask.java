/*
 * A task that sets the Company's dateResolver job and auto-date flag together. The job is stored
 * as a JobKey and looked up in the target company's jobs only when the task is applied, so the
 * resolved job comes from the company the task runs against, and a null key clears the job.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobKey;
import com.meltalor.util.io.Task;

public class SetSelectionTask implements Task
{
    final JobKey value;

    final boolean flag;

    SetSelectionTask(JobKey value, boolean flag)
    {
        super();
        this.value = value;
        this.flag = flag;
    }

    SetSelectionTask(Job value, boolean flag)
    {
        super();
        this.flag = flag;
        this.value = (value == null) ? null : new JobKey(value);
    }

    public Object applySelection(Company company)
    {
        company.dateResolver.setJob(resolveSelection(company));
        company.dateResolver.setAutoDate(flag);
        return null;
    }

    private Job resolveSelection(Company company)
    {
        if (value == null)
        {
            return null;
        }
        else
        {
            return value.findJob(company.jobs);
        }
    }

    public Object apply(Object o)
    {
        return applySelection((Company) o);
    }
}
