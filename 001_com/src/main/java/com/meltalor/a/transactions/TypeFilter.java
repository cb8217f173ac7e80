package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;

class TypeFilter extends Criterion {

    TypeFilter(String label) {
        super(label);
    }

    /**
     * A null job never matches. RowFilter.NONE_JOB matches only items with no job; the comparison is by
     * reference.
     */
    public boolean matchesJob(DocumentBase item, Job job) {
        if (job == null)
            return false;
        else if (job == RowFilter.NONE_JOB)
            job = null;

        return item.getJob() == job;
    }

    @Override
	public boolean matches(DocumentBase item, Object theValue) {
        return matchesJob(item, (Job) theValue);
    }
}
