/*
 * Supplies the date to use for new entries. When auto-dating is on, it is the date of the most
 * recent dated entry in the edit history; otherwise it is today's date from the system clock.
 * Constructing a resolver registers a DefaultJobCheck with the job manager, so from then on it
 * takes part in job deletion checks.
 */
package com.meltalor.invoicing;

import app.calendar.CalendarDate;
import com.meltalor.journal.AbstractPaymentTransaction;
import com.meltalor.journal.AccountPairTransaction;
import com.meltalor.journal.EditTransaction;
import com.meltalor.journal.GeneralTransaction;
import com.meltalor.journal.InvoiceTransaction;
import com.meltalor.journal.MoneyTransaction;
import com.meltalor.journal.PaymentAllocation;
import com.meltalor.journal.PaymentTransaction;
import com.meltalor.util.SystemClock;

import java.util.List;

import static org.apache.commons.lang.Validate.notNull;

public class DateResolver
{
    final private EditHistory store;

    private boolean autoDate = false;


    Job job = null;

    public DateResolver(JobManager jobs, EditHistory store)
    {
        this(jobs, store, null, false);
    }

    /**
     * Both jobs and store must be non-null, while job may be null.
     */
    public DateResolver(JobManager jobs, EditHistory store, Job job, boolean autoDate)
    {
        notNull(jobs);
        notNull(store);
        this.store = store;
        this.job = job;
        this.autoDate = autoDate;
        jobs.addRule(new DefaultJobCheck(this));
    }

    public CalendarDate getEffectiveDate()
    {
        if (autoDate)
        {
            // Walks the history from the newest end, so the latest entry that has a date wins.
            // Entries of a type that dateOf doesn't recognise are passed over.
            List txs = store.getHistory();
            for (int i = txs.size() - 1; i >= 0; i--)
            {
                CalendarDate d = dateOf((TransactionDocument)txs.get(i));
                if (d != null) return d;
            }
        }

        // Reached when auto-dating is off, when the history is empty, or when no entry in it has a
        // date.
        CalendarDate sd = SystemClock.currentLocalDate();
        return sd;
    }

    /**
     * Types are tested in the order listed and the first match picks the getter; any other type
     * gives null.
     */
    private CalendarDate dateOf(TransactionDocument tx)
    {
        if (tx instanceof InvoiceTransaction) return ((InvoiceTransaction)tx).getTransactionDate();
        if (tx instanceof EditTransaction) return ((EditTransaction)tx).getChangedDate();
        if (tx instanceof GeneralTransaction) return ((GeneralTransaction)tx).getTransactionDate();
        if (tx instanceof AccountPairTransaction) return ((AccountPairTransaction)tx).getChangedDate();
        if (tx instanceof MoneyTransaction) return ((MoneyTransaction)tx).getTransactionDate();
        if (tx instanceof PaymentTransaction) return ((PaymentTransaction)tx).getChangedDate();
        if (tx instanceof AbstractPaymentTransaction) return ((AbstractPaymentTransaction)tx).getTransactionDate();
        if (tx instanceof PaymentAllocation) return ((PaymentAllocation)tx).getChangedDate();

        return null;
    }

    public void setAutoDate(boolean autoDate)
    {
        this.autoDate = autoDate;
    }

    public void setJob(Job j)
    {
        this.job = j;
    }

    public Job getJob()
    {
        return job;
    }

    public boolean isAutoDate()
    {
        return autoDate;
    }
}
