/*
 * A task that wraps a TransactionDocument and, when applied to a Company, returns whatever
 * company.findRecord yields for that record. DocumentSession.fetchRecord builds one for each call
 * and runs it through the session's snapshot store.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.util.io.Task;

public class RecordLookupTask implements Task
{
    final TransactionDocument record;

    public RecordLookupTask(TransactionDocument record)
    {
        super();
        this.record = record;
    }

    public Object fetchRecord(Company company)
    {
        return company.findRecord(record);
    }

    public TransactionDocument getRecord()
    {
        return record;
    }

    public Object apply(Object o)
    {
        return fetchRecord((Company) o);
    }
}
