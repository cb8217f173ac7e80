package com.meltalor.invoicing;

import app.calendar.CalendarDate;

import java.util.List;

/**
 * Holds the new values of a journal so BalancedTransaction.init can run later as a Runnable, inside
 * the register's replace.
 */
class InvoicePostTask implements Runnable
{
    final JournalService owner;
    final BalancedTransaction transaction;
    final List lines;
    final CalendarDate date;
    final String number;
    final String description;
    final Job job;

    InvoicePostTask(JournalService owner, BalancedTransaction transaction, List lines, CalendarDate date,
            String number, String description, Job job)
    {
        this.owner = owner;
        this.transaction = transaction;
        this.lines = lines;
        this.date = date;
        this.number = number;
        this.description = description;
        this.job = job;
    }

    public void run()
    {
        transaction.init(lines, date, number, description, job);
    }
}
