/*
 * A Task that recalculates the Company it is applied to and always returns null.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

public class VoidResultHandler implements Task {

    public Object apply(Object value) {
        // A non-Company value throws ClassCastException.
        return handle((Company) value);
    }

    public Object handle(Company company) {
        company.recalculate();
        return null;
    }

}
