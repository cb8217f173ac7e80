package com.meltalor.document;

import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.Invoice;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.invoicing.VatTreatment;
import com.meltalor.journal.ListRecordSerializer;
import com.meltalor.journal.MoneyTransaction;
import com.meltalor.journal.PaymentTransaction;
import com.meltalor.journal.SettingsSerializer;
import com.meltalor.util.SystemClock;

import java.util.List;

/**
 * The document name is taken once at construction.
 */
public class AccountService {

    private final String documentName;
    private final DocumentSession session;

    public AccountService(DocumentSession session) {
        this.session = session;
        documentName = session.getDocumentName();
    }

    /**
     * The cast expects SettingsSerializer to return an Invoice for a new transaction.
     */
    public Invoice createAccount(List lines, CalendarDate calendarDate, String reference, String description,
                                 Contact contact, String bankRef, MoneyAccount account, MoneyAccount balancingAccount,
                                 VatTreatment vatTreatment, MoneyAccount vatCode, Schedule schedule, Job job) {
        final MoneyTransaction transaction = MoneyTransaction.create(lines,
                calendarDate, reference, description, contact, bankRef, account, balancingAccount,
                vatTreatment, vatCode, schedule, job, documentName);
        return (Invoice) session.invoke(transaction, new SettingsSerializer());
    }

    /**
     * Updates use PaymentTransaction with ListRecordSerializer rather than the create path.
     * bankRef and balancingAccount cannot be changed here, and the change is stamped with
     * SystemClock.now().
     */
    public void updateInvoice(Invoice invoice, List lines, CalendarDate calendarDate, String reference, String description,
                              Contact contact, MoneyAccount account, VatTreatment vatTreatment, MoneyAccount vatCode,
                              Schedule schedule, Job job) {
        final PaymentTransaction transaction = new PaymentTransaction(invoice, lines,
                calendarDate, reference, description, contact, account, documentName, vatTreatment,
                vatCode, schedule, job, SystemClock.now());
        session.invoke(transaction, new ListRecordSerializer());
    }

    /**
     * Voiding reuses the create serializer with a transaction built from the existing invoice; the
     * result is discarded.
     */
    public void voidInvoice(Invoice invoice) {
        final MoneyTransaction transaction = MoneyTransaction.createFromExisting(
                invoice, documentName);
        session.invoke(transaction, new SettingsSerializer());
    }

    /**
     * Looked up in the current document on each call.
     */
    public Invoice findAccount(final String name) {
        return session.getDocument().invoices.findByName(name);
    }
}
