/*
 * Captures the arguments of a bill posting so it can run later as a Runnable: run hands each
 * captured value, in the same order, to poster.initialise. The constructor stores references only
 * and checks nothing, so a null value, or a list changed before run, reaches initialise as it
 * stands at that moment.
 */
package com.meltalor.invoicing;


import com.meltalor.ledger2.Contact2;
import app.calendar.CalendarDate;
import com.meltalor.account.MoneyAccount;

import com.meltalor.ledger2.TaxCalculation;
import java.util.List;

class DeferredEntryPost implements Runnable
{
    final Bill poster;
    final Contact2 supplier;
    final String reference;
    final CalendarDate billDate;
    final String note;
    final Job job;
    final MoneyAccount expenseAccount;
    final MoneyAccount debitPaymentAccount;
    final List lines;
    final TaxCalculation taxCode;
    final TransactionManager owner;

    DeferredEntryPost(TransactionManager owner, Bill poster, Contact2 supplier, String reference, CalendarDate billDate,
            String note, Job job, MoneyAccount expenseAccount, MoneyAccount debitPaymentAccount, List lines, TaxCalculation taxCode)
    {
        this.owner = owner;
        this.poster = poster;
        this.supplier = supplier;
        this.reference = reference;
        this.billDate = billDate;
        this.note = note;
        this.job = job;
        this.expenseAccount = expenseAccount;
        this.debitPaymentAccount = debitPaymentAccount;
        this.lines = lines;
        this.taxCode = taxCode;
    }

    /**
     * Can be run more than once, and each run repeats the same initialise call.
     */
    public void run()
    {
        poster.initialise(supplier, reference, billDate, note, job, expenseAccount, debitPaymentAccount, lines, taxCode);
    }
}
