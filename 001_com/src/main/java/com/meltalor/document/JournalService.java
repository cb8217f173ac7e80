/*
 * Builds journal records for two kinds of entry: postings (InvoicePayment, returning Bill) and
 * credit allocations (CreditAllocationTransaction, returning CreditNoteLine). Each record goes to
 * session.fetchRecord with a handler matched to its kind and operation. Create calls return the
 * cast result, while delete and update calls discard it. Updates alone stamp SystemClock.now().
 * Usage queries skip fetchRecord and ask the document's TransactionManager.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.journal.CreditAllocationTransaction;
import com.meltalor.journal.CreditNoteHandler;
import com.meltalor.journal.EditPaymentEntry;
import com.meltalor.journal.EditPaymentEntryFactory;
import com.meltalor.journal.InvoicePayment;
import com.meltalor.journal.InvoicePaymentHandler;
import com.meltalor.journal.RecordedTransaction;
import com.meltalor.journal.TransactionFactory;
import com.meltalor.util.SystemClock;

import java.util.List;

public class JournalService {

    /**
     * Captured once, so a later replacement of the document's transactionManager is not seen by
     * the usage queries.
     */
    private final TransactionManager transactions;
    private final String userName;
    private final DocumentSession session;

    /**
     * The manager and user name are taken once here and kept for the service's lifetime.
     */
    public JournalService(DocumentSession session) {
        this.session = session;
        transactions = session.getDocument().transactionManager;
        userName = session.getUserName();
    }

    public Bill createPosting(Contact2 contact, String reference, CalendarDate date, String description, Job job, MoneyAccount account,
                              MoneyAccount balancingAccount, List lines, TaxCalculation taxCode) {
        final InvoicePayment payment = InvoicePayment.create(contact, reference, date,
                description, job, account, balancingAccount, lines, taxCode, userName);
        // The cast assumes InvoicePaymentHandler's result for a new payment is a Bill; anything
        // else throws ClassCastException.
        return (Bill) session.fetchRecord(payment, new InvoicePaymentHandler());
    }

    public CreditNoteLine createEntry(Contact2 contact, String reference, CalendarDate date, String description, Job job,
                                             MoneyAccount moneyAccount, List debits, PaidItem paidItem) {
        final CreditAllocationTransaction allocation = CreditAllocationTransaction.create(contact,
                reference, date, description, job, moneyAccount, debits, paidItem, userName);
        // The cast assumes CreditNoteHandler yields a CreditNoteLine for a new allocation.
        return (CreditNoteLine) session.fetchRecord(allocation, new CreditNoteHandler());
    }

    public void deletePosting(Bill bill) {
        // Deletion reuses InvoicePayment.create in its two-argument form, built from the existing
        // bill, and the same handler as creation.
        final InvoicePayment payment = InvoicePayment.create(bill, userName);
        session.fetchRecord(payment, new InvoicePaymentHandler());
    }

    public void deleteEntry(CreditNoteLine creditNote) {
        // Deletion is expressed as a copy of the existing credit note carrying the user name,
        // applied with the same handler as creation.
        final CreditAllocationTransaction copy = CreditAllocationTransaction.copy(creditNote, userName);
        session.fetchRecord(copy, new CreditNoteHandler());
    }

    public void updatePosting(Bill bill, Contact2 contact, String reference, CalendarDate date, String description, Job job, MoneyAccount account,
                              MoneyAccount balancingAccount, List lines, TaxCalculation taxCode) {
        // Updates build a RecordedTransaction holding the original bill plus all new values, and
        // apply it with a TransactionFactory rather than InvoicePaymentHandler.
        final RecordedTransaction recorded = new RecordedTransaction(bill, contact, reference, date,
                description, job, account, balancingAccount, lines, taxCode, userName, SystemClock.now());
        session.fetchRecord(recorded, new TransactionFactory());
    }

    public void updateEntry(CreditNoteLine creditNote, Contact2 contact, String reference, CalendarDate date, String description, Job job,
                            MoneyAccount moneyAccount, List debits, PaidItem paidItem) {
        // Credit-note edits follow the same pattern: an EditPaymentEntry holding the old line, the
        // new values and the current time, applied by EditPaymentEntryFactory.
        final EditPaymentEntry edit = new EditPaymentEntry(creditNote, contact, reference, date,
                description, job, moneyAccount, debits, paidItem, userName, SystemClock.now());
        session.fetchRecord(edit, new EditPaymentEntryFactory());
    }

    /**
     * This query and the two after it read the manager directly and change nothing.
     */
    public boolean isInUse(PaidItem paidItem) {
        return transactions.isInUse(paidItem);
    }

    public Amount balanceOf(PaidItem paidItem) {
        return transactions.balanceOf(paidItem);
    }

    public int countOf(PaidItem paidItem) {
        return transactions.countUsages(paidItem);
    }
}
