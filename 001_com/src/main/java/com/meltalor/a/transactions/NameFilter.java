/*
 * Criterion that matches a document against a name by running a NameMatchVisitor over it. The
 * value must be a String.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;

class NameFilter extends Criterion {

    NameFilter(String label) {
        super(label);
    }

    public boolean matchesName(DocumentBase item, String name) {
        return new NameMatchVisitor(this, name).visitAll(item);
    }

    @Override
	public boolean matches(DocumentBase item, Object theValue) {
        return matchesName(item, (String) theValue);
    }
}
