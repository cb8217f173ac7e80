package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;

class TypeFilter extends ValueFilter {

    TypeFilter(String label) {
        super(label);
    }

    /**
     * A null type never matches. Query.ANY matches only items with no job; the comparison is by
     * reference.
     */
    public boolean matchesType(DocumentBase item, Job type) {
        if (type == null)
            return false;
        else if (type == Query.ANY)
            type = null;

        return item.getJob() == type;
    }

    @Override
	public boolean matches(DocumentBase item, Object theValue) {
        return matchesType(item, (Job) theValue);
    }
}
