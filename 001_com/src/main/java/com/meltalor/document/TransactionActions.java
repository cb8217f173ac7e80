/*
 * Gives access to the document's jobs. Lookups and queries go straight to the JobManager cached at
 * construction. Loading by name, deleting and saving build a JobChange or JobChange2 record and
 * submit it through DocumentSession.fetchRecord with the matching serializer.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobManager;
import com.meltalor.journal.BankRecordSerializer;
import com.meltalor.journal.BooleanIntListSerializer;
import com.meltalor.journal.JobChange;
import com.meltalor.journal.JobChange2;
import com.meltalor.util.ListenerRegistry;

import java.util.List;

public class TransactionActions
{
    private final DocumentSession session;
    private final JobManager transactions;
    private final String userName;

    public TransactionActions(DocumentSession session)
    {
        this.session = session;
        this.transactions = session.getDocument().jobs;
        this.userName = session.getUserName();
    }

    /**
     * Submits a JobChange built from the name and user, then casts whatever fetchRecord returns to
     * Job.
     */
    public Job loadByName(String name)
    {
        JobChange change = JobChange.create(name, userName);

        return (Job) session.fetchRecord(change, new BooleanIntListSerializer());
    }

    /**
     * Reads the jobs from the current document on each call instead of from the cached manager.
     */
    public List listAll()
    {
        return session.getDocument().jobs.getSortedJobs();
    }

    public Job getByIndex(int ix)
    {
        return transactions.getJobById(ix);
    }

    public void deleteItem(Job job)
    {
        JobChange change = JobChange.create(job, userName);
        session.fetchRecord(change, new BooleanIntListSerializer());
    }

    /**
     * Submits a JobChange2 that carries the job and the new value, using the bank-record
     * serializer rather than the one used for JobChange.
     */
    public void saveItem(Job i, String value)
    {
        JobChange2 change =
            new JobChange2(i, value, userName);

        session.fetchRecord(change, new BankRecordSerializer());
    }

    public boolean hasMatch(Job i, String value)
    {
        return transactions.isNameTaken(i, value);
    }

    public boolean exists(String name)
    {
        return transactions.hasName(name);
    }

    public Job getByKey(String name)
    {
        return transactions.findJob(name);
    }

    public ListenerRegistry getLock()
    {
        return transactions.getEventBus();
    }

    public boolean isValid(Job i)
    {
        return transactions.containsJob(i);
    }
}
