/*
 * A task that, when applied to a Company, calls its commit method and returns null.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

public class CommitTask implements Task
{
    public Object applyCommit(Company company)
    {
        company.commit();
        return null;
    }

    public Object apply(Object o)
    {
        return applyCommit((Company) o);
    }
}
