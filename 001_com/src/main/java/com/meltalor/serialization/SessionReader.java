/*
 * Reads a list of invoice records with InvoiceSerializer, turns each into an InvoiceTransaction2
 * by resolving its account references against the ledger, and adds them all to the transaction
 * register in one call. The result is a TransactionFactory sharing the numbering, the register and
 * the contact book given to the constructor. The reader's version decides whether a missing
 * contact is recovered from the payee name.
 */
package com.meltalor.serialization;

import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.invoicing.TransactionFactory;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Transaction;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Reads the list of invoices and stores them in the transaction register.
 */
public class SessionReader implements ObjectReader {
  private Ledger resolver;
  private ContactBook contacts;
  private TransactionRegister recordSink;
  private DocumentNumbers numbering;
  private final TaxCodeRegistry taxCodes;
  private final MoneyAccount defaultMapping;
  private final JobManager jobs;

  /**
   * Constructor.
   * 
   * @param resolver used to look up the accounts referenced by the invoices.
   * @param recordSink the register in which the invoices are stored.
   * @param defaultMapping the account used when an invoice has no account override.
   */
  public SessionReader(Ledger resolver, TransactionRegister recordSink,
      ContactBook contacts, DocumentNumbers numbering,
      TaxCodeRegistry taxCodes, MoneyAccount defaultMapping,
      JobManager jobs) {
    // Every collaborator is required; a null argument makes Validate.notNull throw
    // IllegalArgumentException before any field is set.
    Validate.notNull(resolver);
    Validate.notNull(contacts);
    Validate.notNull(numbering);
    Validate.notNull(recordSink);
    Validate.notNull(taxCodes);
    Validate.notNull(defaultMapping);
    Validate.notNull(jobs);
    this.jobs = jobs;
    this.defaultMapping = defaultMapping;
    this.resolver = resolver;
    this.contacts = contacts;
    this.numbering = numbering;
    this.recordSink = recordSink;
    this.taxCodes = taxCodes;
  }

  @SuppressWarnings("unchecked")
  @Override
  public TransactionFactory readObject(VersionedDataInput r, int ver) throws IOException {
    List<Transaction> invoices = r.readListOfType(new InvoiceSerializer());
    List<InvoiceTransaction2> items = new ArrayList<InvoiceTransaction2>();
    for (Transaction i : invoices) items.add(buildEntry(i, ver));
    // All invoices are converted before any is stored, so an exception during conversion leaves
    // the register untouched by this read.
    recordSink.addAll(items);
    return new TransactionFactory(numbering, recordSink, contacts);
  }

  protected InvoiceTransaction2 buildEntry(Transaction i, int ver) {
    final MoneyAccount bank = (MoneyAccount) i.bankAccount.getKey().findAccount(resolver);
    // An invoice without an override falls back to the default mapping, whereas a missing category
    // reference stays null.
    final MoneyAccount account = i.accountOverride == null ? defaultMapping :
        (MoneyAccount) i.accountOverride.findAccount(resolver);           
    final MoneyAccount category = i.categoryRef == null ? null : 
      (MoneyAccount) i.categoryRef.findAccount(resolver);
    // Before version 148 the contact may be missing and is looked up from the payee
    if (ver < 148 && i.contactId() == -1) {
      // The contact id has to be set on the record here because contactFor below reads it, so a
      // version 109 invoice with id -1 gets the supplier that the contact book returns for its
      // payee.
      i.setContactId(contacts.getOrCreateSupplier(i.payee).getId());
    }
    return new InvoiceTransaction2(i.number, i.toLines(resolver, taxCodes), i.date, i.memo,
        i.reference, i.contactFor(contacts), bank, account, i.vatTreatment, category, i.schedule,
        i.jobFor(jobs));
  }

  @Override
  public int[] getTypeIds() {
    return new int[] { 109, 148 };
  }

}
