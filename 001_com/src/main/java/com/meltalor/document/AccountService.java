/*
 * Turns invoice create, edit and void requests into transaction objects that carry the cached user
 * name. Each request is handed, with a serializer, to the session's fetchRecord, and on creation
 * the returned record becomes the new invoice. Lookup by reference skips transactions and reads
 * the document's transaction factory directly.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.journal.ListRecordSerializer;
import com.meltalor.journal.MoneyTransaction;
import com.meltalor.journal.PaymentTransaction;
import com.meltalor.journal.SettingsSerializer;
import com.meltalor.util.SystemClock;

import java.util.List;

/**
 * The user name is taken once at construction.
 */
public class AccountService {

    private final String userName;
    private final DocumentSession session;

    public AccountService(DocumentSession session) {
        this.session = session;
        userName = session.getUserName();
    }

    public InvoiceTransaction2 createAccount(List lines, CalendarDate calendarDate, String reference, String description,
                                 Contact2 contact, String bankRef, MoneyAccount account, MoneyAccount balancingAccount,
                                 VatTreatment vatTreatment, MoneyAccount vatCode, Schedule schedule, Job job) {
        // All the caller's values pass through unchanged, with the user name added last, so
        // MoneyTransaction.create decides how lines and accounts are combined.
        final MoneyTransaction transaction = MoneyTransaction.create(lines,
                calendarDate, reference, description, contact, bankRef, account, balancingAccount,
                vatTreatment, vatCode, schedule, job, userName);
        // The cast assumes fetchRecord returns an InvoiceTransaction2 for this transaction; any
        // other record type throws ClassCastException here.
        return (InvoiceTransaction2) session.fetchRecord(transaction, new SettingsSerializer());
    }

    public void updateInvoice(InvoiceTransaction2 invoice, List lines, CalendarDate calendarDate, String reference, String description,
                              Contact2 contact, MoneyAccount account, VatTreatment vatTreatment, MoneyAccount vatCode,
                              Schedule schedule, Job job) {
        // Only the edit path stamps SystemClock.now(); create and void pass no timestamp from this
        // class.
        final PaymentTransaction transaction = new PaymentTransaction(invoice, lines,
                calendarDate, reference, description, contact, account, userName, vatTreatment,
                vatCode, schedule, job, SystemClock.now());
        // The edit uses ListRecordSerializer rather than SettingsSerializer, and the record
        // fetchRecord returns is discarded.
        session.fetchRecord(transaction, new ListRecordSerializer());
    }

    public void voidInvoice(InvoiceTransaction2 invoice) {
        // The transaction is derived from the existing invoice plus the user name only, so no new
        // line data is involved.
        final MoneyTransaction transaction = MoneyTransaction.createFromExisting(
                invoice, userName);
        session.fetchRecord(transaction, new SettingsSerializer());
    }

    public InvoiceTransaction2 findAccount(final String name) {
        return session.getDocument().transactionFactory.findByReference(name);
    }
}
