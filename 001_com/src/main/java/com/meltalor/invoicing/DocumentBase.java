/*
 * Base for ledger documents. It holds a non-negative sequence number along with the number, date,
 * description and job, and leaves the postings and visitor dispatch to subclasses. The balance,
 * account and amount queries all scan the list that getLines returns, so each element of that list
 * must be a Posting.
 */
package com.meltalor.invoicing;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import java.util.Iterator;
import java.util.List;

import static org.apache.commons.lang.Validate.isTrue;
import static org.apache.commons.lang.Validate.notNull;

public abstract class DocumentBase
{
    private String number;

    private CalendarDate date;

    private final int sequence;

    private String description;

    private Job job;

    public DocumentBase(int id)
    {
        // Negative ids are rejected; zero is allowed.
        isTrue(id >= 0);

        this.sequence = id;
    }

    public abstract List getLines();

    public String getNumber()
    {
        return number;
    }

    /**
     * These setters reject null, so number, date and description stay null only until they are
     * first set.
     */
    protected void setNumber(String txNo)
    {
        notNull(txNo);
        this.number = txNo;
    }

    protected void setDate(CalendarDate actual)
    {
        notNull(actual);
        this.date = actual;
    }

    protected void setDescription(String summary)
    {
        notNull(summary);
        this.description = summary;
    }

    public CalendarDate getDate()
    {
        return date;
    }

    public int getSequence()
    {
        return sequence;
    }

    public String getDescription()
    {
        return description;
    }

    public abstract void accept(TransactionVisitor v);

    /**
     * For a leaf account the result is the sum of every posting on a profit-and-loss account,
     * whichever account that is; otherwise it sums the postings whose account is this exact
     * object.
     */
    public Amount balanceOf(MoneyAccount a)
    {
        if (a.isLeaf()) return netTotal();

        Amount total = Amount.ZERO;
        List lines = getLines();

        for (Iterator pi = lines.iterator(); pi.hasNext();)
        {
            Posting p = (Posting)pi.next();
            if (p.getAccount() == a)
            {
                total = total.add(p.getAmount());
            }
        }
        return total;
    }

    /**
     * Example: postings of -100 to sales, +100 to a bank account and -20 to a tax account give
     * -100 when only the sales account is classed as profit and loss.
     */
    private Amount netTotal()
    {
        Amount total = Amount.ZERO;
        List lines = getLines();
        for (Iterator pi = lines.iterator(); pi.hasNext();)
        {
            Posting p = (Posting)pi.next();
            if (p.getAccount().getClassification().isProfitAndLoss())
            {
                total = total.add(p.getAmount());
            }
        }
        return total;
    }

    public boolean containsAccount(MoneyAccount a)
    {
        List lines = getLines();

        for (Iterator li = lines.iterator(); li.hasNext();)
        {
            Posting p = (Posting)li.next();
            if (p.getAccount() == a)
            {
                return true;
            }
        }
        return false;
    }

    public Job getJob()
    {
        return job;
    }

    void setJob(Job j)
    {
        this.job = j;
    }

    public boolean containsAmount(Amount a)
    {
        List lines = getLines();
        for (Iterator li = lines.iterator(); li.hasNext();)
        {
            Posting p = (Posting) li.next();
            if (p.getAmount().matchesMagnitude(a))
            {
                return true;
            }
        }
        return false;
    }

}
