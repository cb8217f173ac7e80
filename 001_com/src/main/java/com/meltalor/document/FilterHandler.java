/*
 * A Task that casts its argument to Company and sets on it the DocumentTemplates given at
 * construction, which must be non-null; both apply methods return null.
 */
package com.meltalor.document;

import com.meltalor.documents.DocumentTemplates;
import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

import org.apache.commons.lang.Validate;

public class FilterHandler implements Task {
    final DocumentTemplates filter;
    
    public FilterHandler(DocumentTemplates filter) {
        Validate.notNull(filter);
        this.filter = filter;
    }

    public Object applyFilter(Company user) {
        user.setTemplates(filter);
        return null;
    }
    
    public Object apply(Object user) {
        return applyFilter((Company) user);
    }
}
