/*
 * Defers an invoice update as a Runnable: the constructor stores the lines, date, texts, contact,
 * accounts, schedule and job, and run passes them unchanged, in order, to poster.update.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.InvoiceTransaction2;



import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger2.Contact2;
import app.calendar.CalendarDate;
import com.meltalor.account.MoneyAccount;

import java.util.List;

class DeferredInvoicePost implements Runnable
{
    final InvoiceTransaction2 poster;
    final List lines;
    final CalendarDate supplyKind;
    final String reference;
    final String note;
    final Contact2 contact;
    final MoneyAccount account;
    final VatTreatment paymentTerms;
    final MoneyAccount creditAccount;
    final Schedule schedule;
    final Job job;
    final TransactionFactory owner;

    /**
     * Values are kept by reference without checks; the lines list is shared with the caller, so
     * any change made to it before run is what update sees.
     */
    DeferredInvoicePost(TransactionFactory owner, InvoiceTransaction2 poster, List lines,
            CalendarDate supplyKind, String reference, String note,
            Contact2 contact, MoneyAccount account, VatTreatment paymentTerms,
            MoneyAccount creditAccount, Schedule schedule, Job job)
    {
        this.owner = owner;
        this.poster = poster;
        this.lines = lines;
        this.supplyKind = supplyKind;
        this.reference = reference;
        this.note = note;
        this.contact = contact;
        this.account = account;
        this.paymentTerms = paymentTerms;
        this.creditAccount = creditAccount;
        this.schedule = schedule;
        this.job = job;
    }

    /**
     * Each call repeats the same update with the captured values.
     */
    public void run()
    {
        poster.update(lines, supplyKind, reference, note, contact, account, paymentTerms, creditAccount, schedule, job);
    }
}
