/*
 * Replays a stored payment against a bill by reusing the PaymentAllocation machinery. applyTo
 * turns the ids stored in a RecurringTemplate back into live objects, namely the bill, the
 * contact, the job, the accounts and the matched rows, and then hands them all to the transaction
 * manager's updatePayment, passing the journal map along.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Job;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.util.ObservableMap;

import com.meltalor.ledger2.TaxCalculation;
import java.util.Date;
import java.util.List;

public class RecordedTransaction extends PaymentAllocation
{
    public RecordedTransaction(Bill document, Contact2 account, String description, CalendarDate paymentDate, String paymentReference,
        Job job, MoneyAccount bank, MoneyAccount taxDestination, List matchedDocumentIds, TaxCalculation taxCode, String symbol, Date date)
    {
        // Passes null for the argument that follows matchedDocumentIds; every other argument goes
        // to the base class unchanged.
        super(document, account, description, paymentDate, paymentReference, job, bank, taxDestination, matchedDocumentIds, null, taxCode, symbol, date);
    }

    @Override
    protected void applyTo(Company company, ObservableMap journalManager, RecurringTemplate order) {
        // The bill is found by the template's groupId and the contact by its contactId; the source
        // and target accounts are resolved through the company ledger and the rows through the
        // register.
        final Bill order1 = (Bill) company.register.findById(order.groupId);
        final Contact2 account = company.getContacts().findById(order.contactId);
        final Ledger group = company.getLedger();
        final Job job = order.findJob(company.jobs);
        company.transactionManager.updatePayment(order1, account, order.label, order.date, order.description, job,
            order.resolveSource(group), order.resolveTarget(group), order.resolveRows(company.register), order.taxCode, journalManager);
    }

    /**
     * Package-private constructor that passes the stored payment, the allocation templates and the
     * sequence settings straight to the base class.
     */
    RecordedTransaction(Date date, String description, RecurringTemplate payment, RecurringTemplate allocation, String reference, ContactType contactType,
        String supplier, ContactType outside, String customer, String symbol, List items, List allocations, SequenceSettings settings)
    {
        super(date, description, payment, allocation, reference, contactType, supplier, outside, customer, symbol, items, allocations, settings);
    }
}
