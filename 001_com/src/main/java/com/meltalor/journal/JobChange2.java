/*
 * Renames a job and can put the old name back. applyChange and revertChange look the job up by id
 * each time instead of holding the object. This lets the package-private constructor rebuild the
 * edit from the id and the two names alone.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Edit that renames a job or department; revert restores the old name.
 */
public class JobChange2 extends UndoableEdit {
    final int jobId;
    final String oldValue;
    final String newValue;

    /**
     * Takes the job's current name as the old value at construction time. The date comes from
     * SystemClock.
     */
    public JobChange2(Job job, String newName, String reference) {
        this(job.getId(), job.getName(), newName, reference, SystemClock.now());
    }

    JobChange2(int jobId, String oldValue, String newValue, String reference, Date date) {
        super(reference, date);
        this.jobId = jobId;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    protected Object applyChange(Company company, ObservableMap changes) {
        company.jobs.renameJob(company.jobs.getJobById(jobId), newValue, changes);
        return null;
    }

    @Override
    protected void revertChange(Company company, ObservableMap changes) {
        company.jobs.renameJob(company.jobs.getJobById(jobId), oldValue, changes);
    }

    /**
     * True only when the new name equals the old one. A null old name throws NullPointerException.
     */
    public boolean isPosted() {
        return oldValue.equals(newValue);
    }

    @Override
    protected String getSubjectName() {
        return "Job";
    }

    @Override
    protected String getSubjectDetail() {
        return "'" + newValue + "'";
    }

    /**
     * Produces one row showing the old and new names under JobChange.NAME_LABEL.
     */
    public List getLines() {
        List list = new ArrayList();
        list.add(createEntry(JobChange.NAME_LABEL, oldValue, newValue));
        return list;
    }
}
