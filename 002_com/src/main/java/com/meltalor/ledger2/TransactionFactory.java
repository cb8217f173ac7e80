/*
 * Creates, updates and deletes InvoiceTransaction2 entries in the ledger and keeps the document
 * numbering in step, advancing a sequence whenever a create or update uses that sequence's current
 * number. Updates go through Ledger.updateWith with an UpdateRunnable, so the store receives only
 * the net change in postings. The constructor registers a ContactChangeListener with the contact
 * book.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.account.MoneyAccount;
import com.meltalor.util.Session;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TransactionFactory 
{
 private final Ledger ledger;
 private final DocumentNumbers numbering;
 
 public TransactionFactory(DocumentNumbers numbering, Ledger ledger, ContactBook contacts)
  {
   super();
   this.numbering=numbering;
   this.ledger=ledger; 
   contacts.addListener(new ContactChangeListener(this));
  }

 /**
  * Linear scan of all ledger entries that matches the contact by identity.
  */
 protected boolean hasEntryFor(Contact2 contact) 
 {
  for (Iterator i=ledger.getEntries().iterator(); i.hasNext();)
   {
	final LedgerEntity entry=(LedgerEntity)i.next();
	if (entry instanceof InvoiceTransaction2 && 
	    ((InvoiceTransaction2)entry).getContact()==contact)
	 {return true;} 
   } 
  return false;
 }

 public InvoiceTransaction2 createTransaction(int id, List accountingAmounts,
              b basis, String description, String reference,
              Contact2 contact, MoneyAccount debtors,
              MoneyAccount taxReceiver,
              VatTreatment treatTax, MoneyAccount taxRate,
              PaymentSchedule detail,
              Job job, Session episode
              )
 {
  final InvoiceTransaction2 transaction = new InvoiceTransaction2(
		        id,
                accountingAmounts,
                basis, 
                description, 
                reference,
                contact,
                debtors, 
                taxReceiver,
                treatTax,
                taxRate, 
                detail,
                job); 
  // The ledger checks the id and job first, so a rejected transaction throws here and the
  // numbering is not advanced.
  ledger.add(transaction, episode);
  numbering.advance(statusFor(transaction), reference);
  return transaction;
 }

 private TransactionType statusFor(InvoiceTransaction2 transaction) 
 { 
  // The sequence depends only on hasTax: true selects MONEY_OUT and false selects MONEY_IN.
  final TransactionType status = transaction.hasTax()?TransactionType.MONEY_OUT:TransactionType.MONEY_IN; 
  return status;
 }

public void updateTransaction(final InvoiceTransaction2 transaction,
                                   final List accountingAmounts,
                                   final b basis,
                                   final String description,
                                   final String reference,
                                   final Contact2 contact, 
                                   final MoneyAccount debtors,
                                   final VatTreatment treatTax,                                 
                                   final MoneyAccount taxRate,
                                   final PaymentSchedule attachment, 
                                   final Job job,
                                   final Session episode)
 {	
 // The UpdateRunnable carries every new value, so updateWith can build reversing postings before
 // running it and new postings after.
 ledger.updateWith(transaction, 
	                new UpdateRunnable(this, transaction, accountingAmounts,
	                 basis, description, reference, contact, debtors, 
	                 treatTax, 
	                 taxRate,
 	                 attachment, job),
 	                 episode); 
  numbering.advance(statusFor(transaction), reference);
 }

 public void setDetail(final InvoiceTransaction2 transaction, PaymentSchedule attachment)
 {
  // Changes only the attachment, with no ledger update and no event record.
  transaction.setAttachment(attachment);
 }
  
 public void deleteTransaction(final InvoiceTransaction2 transaction, Session context, final boolean releaseId)
 {
  // With releaseId true, the transaction's id must be the last one allocated.
  ledger.remove(transaction, context, releaseId);
 }

 /**
  * Search the sorted entries from the end for a transaction whose
  * contact matches 'invNumber', ignoring case.
  */ 
 public InvoiceTransaction2 findByNumber(String invNumber)
  {
   // getSortedByName returns a new copy, so reversing it leaves the ledger's order intact; the
   // search therefore returns the last match in TransactionComparator order.
   List entries=ledger.getSortedByName();
   Collections.reverse(entries);
   for (Iterator i=entries.iterator(); i.hasNext();)
    {
	 final LedgerEntity entry=(LedgerEntity)i.next();  
	 if (entry instanceof InvoiceTransaction2)
	  {
	   final InvoiceTransaction2 invoice=(InvoiceTransaction2)entry;
	   // The test compares the contact's name to invNumber, ignoring case.
	   if (invoice.getContact().getName().compareToIgnoreCase(invNumber)==0) {return invoice;}
	  }
	} 
   return null;
  }
  
}
