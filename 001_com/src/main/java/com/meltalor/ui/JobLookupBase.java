/*
 * Lookup over the session's jobs that adds a default job, defined by the subclass and matched by
 * name, both to the choices and to selection.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;
import com.meltalor.document.DocumentSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class JobLookupBase extends NamedItem {
    public JobLookupBase(final DocumentSession model, final String jobName) {
        super(model, jobName);
    }

    @Override
    public List getItems() {
        final List /*<Job>*/ jobs = getSession().getTransactionActions().listAll();

        final List items = new ArrayList();
        for (final Iterator i = jobs.iterator(); i.hasNext();) {
            final Job job = (Job) i.next();
            items.add(toNamedEntry(job));

        }
        // An empty job list stays empty. Otherwise the default entry is appended after the real
        // jobs; for example, jobs A and B give A, B, default.
        if (!items.isEmpty()) {
            items.add(toNamedEntry(defaultJob()));
        }
        return items;
    }

    NamedEntry toNamedEntry(final Job job) {
        return new NamedEntry(job.getName(), "", null);
    }

    public Job selectedJob() {
        final String selectedJob = getName();
        final Job job = defaultJob();
        // This check comes before the session lookup, so a name equal to the default's name always
        // resolves to the default. A null name throws NullPointerException here.
        if (selectedJob.equals(job.getName())) {
            return job;
        }
        return getSession().getTransactionActions().getByKey(
                selectedJob);
    }

    /**
     * Returns the object returned by selectedJob, if no job is selected. As
     * soon as a job is selected, the value returned by selectedJob should
     * change.
     */
    protected abstract Job defaultJob();
    
    /**
     * Compares by identity: true when selectedJob returns the same object that a second defaultJob
     * call returns.
     */
    public boolean isDefaultSelected() {
        return selectedJob() == defaultJob();
    }
}
