/*
 * Payment variant of AbstractPaymentTransaction whose constructors forward to the base class and
 * whose create factories stamp the edit with SystemClock.now(). When the record itself is needed,
 * buildRecord turns the stored RecurringTemplate into live objects from the company: the contact
 * by id, the source and target money accounts from the ledger, the job, and the rows from the
 * register. It passes these with the given sequence number to transactionManager.createPayment.
 */
package com.meltalor.journal;

import java.util.Date;
import java.util.List;

import com.meltalor.ledger2.TaxCalculation;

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
import com.meltalor.util.SystemClock;

public class InvoicePayment extends AbstractPaymentTransaction
{
    InvoicePayment(
        Date date,
        String accountName,
        boolean deleting,
        RecurringTemplate original,
        int customerId,
        String reference,
        ContactType paymentMethod,
        List leaves,
        String memo,
        SequenceSettings options)
    {
        super(date, accountName, deleting, original, customerId, reference, paymentMethod, leaves, memo, options);
    }
    
    public InvoicePayment(
        Contact2 account,
        String accountName,
        CalendarDate date,
        String reference,
        Job job,
        MoneyAccount depositAccount,
        MoneyAccount paymentMethod,
        List leaves,
        TaxCalculation taxCode,
        String memo,
        Date timestamp)
    {
        super(account, accountName, date, reference, job, depositAccount, paymentMethod, leaves, null, taxCode, memo, timestamp);
    }
    
    public InvoicePayment(Bill warrant, String name, Date timestamp)
    {
        super(warrant, name, timestamp);
    }
    
    public static InvoicePayment create(
        Contact2 customer,
        String accountName,
        CalendarDate date,
        String reference,
        Job job,
        MoneyAccount depositAccount,
        MoneyAccount paymentMethod,
        List leaves,
        TaxCalculation taxCode,
        String memo)
    {
        return new InvoicePayment(customer, accountName, date, reference, job, depositAccount, paymentMethod, leaves, taxCode, memo, SystemClock.now());
    }
    
    public static InvoicePayment create(Bill warrant, String name)
    {
        return new InvoicePayment(warrant, name, SystemClock.now());
    }

    @Override
    protected Bill buildRecord(Company companyData, int sequenceNo, final RecurringTemplate item, ObservableMap disposition)
    {
        // Each reference is looked up from the template against the company passed in, so the
        // record is built from that company's current contacts, accounts and jobs.
        Contact2 contact = companyData.getContacts().findById(item.contactId);
        Ledger ledger = companyData.getLedger();
        MoneyAccount depositAccount = item.resolveSource(ledger);
        // The template's source becomes the deposit account and its target the payment method
        // given to createPayment.
        MoneyAccount paymentMethod = item.resolveTarget(ledger);
        
        Job job = item.findJob(companyData.jobs);
        Bill rec = companyData.transactionManager.createPayment(sequenceNo, contact, item.label, item.date, item.description, job, depositAccount, paymentMethod, item.resolveRows(companyData.register), item.taxCode, disposition);
        
        return rec;
    }

    @Override
    protected String getSubjectName()
    {
        // The subject name, and so the title and description from CreateOrDeleteChange, follows
        // isReversed.
        return isReversed() ? "Refund Payment" : "Invoice Payment";
    }
}
