package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;

class TypeFilter extends Criterion {

    TypeFilter(String label) {
        super(label);
    }

    /**
     * A null type never matches. RowFilter.NONE_TYPE matches only items with no job; the comparison is by
     * reference.
     */
    public boolean matchesJob(DocumentBase item, Job type) {
        if (type == null)
            return false;
        else if (type == RowFilter.NONE_JOB)
            type = null;

        return item.getJob() == type;
    }

    @Override
	public boolean matches(DocumentBase item, Object theValue) {
        return matchesJob(item, (Job) theValue);
    }
}
