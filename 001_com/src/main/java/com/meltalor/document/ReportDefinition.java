/*
 * Holds a transaction's data in a detached form: sequence, date, title, description, flags, an
 * optional JobKey, and a list of AmountEntry values that store account entries rather than live
 * accounts. It can be built from a BalancedTransaction, from raw postings, or from prepared
 * entries. resolveEntries and resolveMarker turn the stored keys back into accounts and a job
 * against a given ledger and job manager. Equality and hashing cover every field.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobKey;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.Posting;
import com.meltalor.ledger2.BoxMapping;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ReportDefinition
{
    private final List entries;

    public final CalendarDate date;

    public final String title;

    public final String description;

    public final BoxMapping flags;

    public final int sequence;

    public final JobKey marker;

    public ReportDefinition(BalancedTransaction tr)
    {
        this(tr.getSequence(), tr.getDate(), tr.getNumber(),
            tr.getDescription(), tr.getLines(), tr.getAnnotation(),
            tr.getJob());
    }

    /**
     * Copies each Posting into an AmountEntry that holds a new AccountEntry for its account, so
     * this object owns the entries list; a null job leaves marker null.
     */
    public ReportDefinition(int sequence, CalendarDate date,
        String title, String description, List postings,
        BoxMapping flags, Job marker)
    {
        this.sequence = sequence;
        this.date = date;
        this.title = title;
        this.description = description;
        this.flags = flags;

        entries = new ArrayList();

        for (Iterator i = postings.iterator(); i.hasNext();)
        {
            Posting li = (Posting) i.next();

            entries.add(new AmountEntry(
                new AccountEntry(li.getAccount()), li.getAmount()));
        }

        this.marker = (marker == null) ? null : new JobKey(marker);
    }

    /**
     * Keeps the caller's entries list itself rather than a copy, so later changes the caller makes
     * to it show through getEntries, equals and hashCode.
     */
    public ReportDefinition(CalendarDate date, int sequence, String title,
        List entries, BoxMapping flags, String description,
        JobKey marker)
    {
        this.date = date;
        this.sequence = sequence;
        this.title = title;
        this.entries = entries;
        this.description = description;
        this.flags = flags;
        this.marker = marker;
    }

    /**
     * Looks up each entry's account key in the ledger, casts the result to MoneyAccount and
     * returns new Posting objects in entry order; a key that resolves to another account type
     * throws ClassCastException.
     */
    public List resolveEntries(Ledger ledger)
    {
        List postings = new ArrayList();

        for (Iterator i = this.entries.iterator(); i.hasNext();)
        {
            AmountEntry me = (AmountEntry) i.next();

            MoneyAccount ma = (MoneyAccount) me.account
                .getKey().findAccount(ledger);

            postings.add(new Posting(ma, me.amount));
        }

        return postings;
    }

    public List getEntries()
    {
        return Collections.unmodifiableList(entries);
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof ReportDefinition)
        {
            ReportDefinition d = (ReportDefinition) other;

            return identityFields().equals(d.identityFields());
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return identityFields().hashCode();
    }

    /**
     * Lists the fields in a fixed order so equals and hashCode agree. List equality compares
     * elements one by one and accepts nulls, so the nested entries list is compared through
     * AmountEntry.equals.
     */
    private List identityFields()
    {
        return Arrays.asList(new Object[] {new Integer(sequence), description,
            title, date, entries, flags, marker});
    }

    public Job resolveMarker(JobManager tl)
    {
        return (marker == null) ? null : marker.findJob(tl);
    }

    public String getMarkerName()
    {
        return (marker == null) ? null : marker.jobName;
    }
}
