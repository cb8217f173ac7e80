/*
 * Creates or deletes a job and keeps the transactions that point at it consistent. Deleting
 * records the sequence numbers of every transaction assigned to the job and clears their job,
 * clears the company's current job if it was this one, then deletes the job. Creating rebuilds the
 * job, reassigns the recorded transactions and restores it as current. assignmentIds and
 * wasCurrent carry that information from performDelete to a later performCreate.
 */
package com.meltalor.journal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

public class JobChange extends CreateOrDeleteChange
{
    public static final Formatter2 NAME_LABEL = Formatter2.textLiteral("Name");

    final String name2;
    /**
     * Starts at -1 for a new job and is set from getNextId when the creation is first applied.
     */
    int jobId;

    List assignmentIds;
    private boolean wasCurrent;

    public static JobChange create(String sequence, String reference)
    {
        // The empty list is immutable, which works because reassignAssignments replaces it before
        // adding anything.
        return new JobChange(-1, sequence, noAssignments(), reference, SystemClock.now(), false);
    }
    
    private static List noAssignments()
    {
        return Collections.emptyList();
    }

    public static JobChange create(Job record, String reference)
    {
        return new JobChange(record.getId(), record.getName(), noAssignments(), reference, SystemClock.now(), true);
    }

    JobChange(int jobId, String sequence, List records, String reference, Date date, boolean deleting)
    {
        super(date, reference, deleting);
        this.jobId = jobId;
        Validate.notNull(sequence);
        Validate.notNull(records);
        name2 = sequence;
        assignmentIds = records;
    }
    
    public List getLines()
    {
        final List list = new ArrayList();
        list.add(buildEntry(NAME_LABEL, name2));
        return list;
    }

    @Override
    protected void performDelete(Company companyData, ObservableMap disposition)
    {
        Job record = companyData.jobs.getJobById(jobId);
        Validate.notNull(record);
        wasCurrent = companyData.dateResolver.getJob() == record;
        if (wasCurrent)
        {
            companyData.dateResolver.setJob(null);
        }
        reassignAssignments(companyData, record);
        companyData.jobs.deleteJob(record, disposition, isNew());
    }

    void reassignAssignments(Company companyData, Job record)
    {
        List transactions = companyData.register.findByJob(record);
        assignmentIds = new ArrayList();
        for (Iterator it = transactions.iterator(); it.hasNext(); )
        {
            DocumentBase edit = (DocumentBase) it.next();
            assignmentIds.add(new Integer(edit.getSequence()));
            companyData.register.assignJob(edit, (Job) null);
        }
    }

    @Override
    protected Job performCreate(Company companyData, ObservableMap disposition)
    {
        if (isNew())
        {
            // A revert of a deletion reuses the stored id, so the job comes back under its old
            // number.
            jobId = companyData.jobs.getNextId();
        }
        Job r = companyData.jobs.createJob(jobId, name2, disposition);

        // For example, deleting job 7 used by transactions with sequences 3 and 9 leaves
        // assignmentIds as [3, 9], and this step assigns both back to the recreated job.
        linkAssignments(companyData, r);
        if (wasCurrent)
        {
            companyData.dateResolver.setJob(r);
        }
        return r;
    }

    private void linkAssignments(Company companyData, Job record)
    {
        for (Iterator it = assignmentIds.iterator(); it.hasNext(); )
        {
            Integer id = (Integer) it.next();
            DocumentBase edit = companyData.register.findById(id);
            companyData.register.assignJob(edit, record);
        }
    }

    @Override
    protected String getSubjectName()
    {
        return "Job";
    }
    
    @Override
    protected String getSubjectDetail()
    {
        return "'" + name2 + "'";
    }
}
