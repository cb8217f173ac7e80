/*
 * Records money received or paid out as an undoable create-or-delete change, built from a
 * Transaction snapshot. When built from new input with no contact, performCreate first creates a
 * contact from the payee name: a customer if money was received, a supplier otherwise.
 * performDelete removes the saved transaction and then that contact. savedIndex holds the register
 * id, allocated the first time the change is created.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.document.Transaction;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class MoneyTransaction extends CreateOrDeleteChange {
    final Transaction transaction;
    /**
     * Register id of the saved transaction; -1 until performCreate allocates one or an existing
     * sequence is supplied.
     */
    int savedIndex = -1;
    /**
     * True only when the new-entry constructor got a null contact; it makes create add a contact
     * and delete remove it.
     */
    final boolean createsContact;
    
    public MoneyTransaction(List lines, CalendarDate date, String reference,
            String payee, Contact2 contact, String memo, MoneyAccount account,
            MoneyAccount moneyAccount, VatTreatment treatment, MoneyAccount moneyAccount2,
            Schedule recurrence, Job job, String subjectName, Date subjectDate) {
        super(subjectDate, subjectName, false, true);
        
        // Throws IllegalArgumentException when lines is null or empty.
        Validate.notEmpty(lines);
        
        transaction = new Transaction(lines, date, reference, payee, contact, memo, 
                account, moneyAccount, treatment, moneyAccount2, recurrence, job);
        createsContact = contact == null;
    }

    public MoneyTransaction(InvoiceTransaction2 invoice, String subjectName, Date subjectDate) {
        super(subjectDate, subjectName, true, true);
        savedIndex = invoice.getSequence();
        transaction = new Transaction(invoice);
        createsContact = false;
    }

    /**
     * Removes the transaction first, then, if this change created it, the contact found by the
     * transaction's contact id.
     */
    @Override
	protected void performDelete(Company company, ObservableMap observer) {
        boolean neverSaved = isNew();
        company.transactionFactory.removeTransaction((InvoiceTransaction2)company.register.findById(savedIndex), 
                observer, neverSaved);
        
        if (createsContact)
            company.contacts.remove(company.contacts.findById(transaction.contactId()), observer, neverSaved);
    }
    
    @Override
	protected String getSubjectName() {
        return transaction.received ?
                "Money Received" : "Money Paid Out";
    }
    
    @Override
    protected String getSubjectDetail() {
        return transaction.reference;
    }
    
    @Override
    protected InvoiceTransaction2 performCreate(Company company, ObservableMap observer) {
        // Runs before the id lookup below, so a newly made contact is in place first.
        if (createsContact)
            createContactRecord(company, observer);
        
        // If the contact id is still -1, it is looked up by the payee name.
        if (transaction.contactId() == -1)
            transaction.setContactId(company.contacts.contactIdFor(transaction.payee));
        
        if (isNew())
            savedIndex = company.register.allocateId();
        
        return transaction.toExport(savedIndex, company, observer);
    }

    /**
     * Allocates a new contact id on every call, so redoing after an undo creates a fresh contact
     * with a new id.
     */
    private void createContactRecord(Company company, ObservableMap observer) {
        ContactRecord details = new ContactRecord();
        details.type = transaction.received ? ContactType.CUSTOMER : ContactType.SUPPLIER;
        details.name = transaction.payee;
        int id = company.contacts.allocateId();
        
        Contact2 contact = company.contacts.create(id, details, observer);
        transaction.setContact(contact);
    }

    /**
     * The rows depend on the inherited deleting flag.
     */
    public List getLines() {
        return transaction.rows(deleting);
    }
    
    public static MoneyTransaction create(List lines, CalendarDate date, String reference,
            String payee, Contact2 contact, String memo, MoneyAccount account,
            MoneyAccount moneyAccount, VatTreatment treatment, MoneyAccount moneyAccount2,
            Schedule recurrence, Job job, String subjectName) {
        return new MoneyTransaction(lines, date, reference, payee, contact, memo, account, 
                moneyAccount, treatment, moneyAccount2, recurrence, job, subjectName, SystemClock.now());
    }
    
    public static MoneyTransaction createFromExisting(InvoiceTransaction2 invoice, String subjectName) {
        return new MoneyTransaction(invoice, subjectName, SystemClock.now());
    }
    
	public CalendarDate getTransactionDate() {
        return transaction.date;
    }
    
    /**
     * Restores a saved change, validating the transaction before storing it.
     */
    MoneyTransaction(Date modified, String subject, boolean isNew, int savedIndex, 
                     Transaction transaction, SequenceSettings position,
                     boolean createsContact) {
        super(modified, subject, isNew, position);
        
        transaction.validate();
        this.savedIndex = savedIndex;
        this.transaction = transaction;
        this.createsContact = createsContact; 
    }
}
