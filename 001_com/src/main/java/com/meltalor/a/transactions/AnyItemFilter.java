/*
 * Criterion that matches every document and ignores the value it is given to compare against.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;

class AnyItemFilter extends Criterion {

    AnyItemFilter(String label) {
        super(label);
    }

    @Override
	public boolean matches(DocumentBase item, Object ignored) {
        return true;
    }
}
