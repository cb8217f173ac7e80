/*
 * Reads one or two lists of bill records with BillSerializer and converts each record into a
 * register document, resolving account, contact, payment-term and job references through the
 * collaborators given to the constructor. The first list is always read and becomes PaidItem
 * documents; a second, read only at version 182 or later, becomes ExemptItem documents. Each list
 * goes to the register as soon as it is converted, and the method returns a TransactionService
 * over the same ledger, register, contacts, numbering and credit terms.
 */
package com.meltalor.serialization;

import com.meltalor.ledger2.ContactBook;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerLine;
import com.meltalor.document.TransactionRecord;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bank transactions and, from version 182, the general journal entries, and stores
 * them in the transaction register.
 */
public class TransactionReader implements ObjectReader {
  private Ledger resolver;
  private TaxCodeRegistry taxCodes;
  private ContactBook contacts;
  private NamedItemList creditTerms;
  private TransactionRegister recordSink;
  private DocumentNumbers numbering;
  private final MoneyAccount defaultMapping;
  private final JobManager jobs;

  /**
   * Constructor.
   * @param resolver used to look up the accounts referenced by the transactions.
   * @param recordSink the register in which the transactions are stored.
   */
  public TransactionReader(Ledger resolver, TransactionRegister recordSink,
      ContactBook contacts, TaxCodeRegistry taxCodes,
      NamedItemList creditTerms, DocumentNumbers numbering,
      MoneyAccount defaultMapping, JobManager jobs) {
    this.resolver = resolver;
    this.contacts = contacts;
    this.taxCodes = taxCodes;
    this.creditTerms = creditTerms;
    this.recordSink = recordSink;
    this.numbering = numbering;
    this.defaultMapping = defaultMapping;
    this.jobs = jobs;
  }

  @Override
  public TransactionService readObject(VersionedDataInput r, int ver)
      throws IOException {
    readTransactions(r, false);
    // The general journal list follows the bank transaction list in the stream, so the two calls
    // cannot be swapped.
    if (ver >= 182) readTransactions(r, true);
    return new TransactionService(resolver, recordSink, contacts, numbering,
        creditTerms);
  }

  @SuppressWarnings("unchecked")
  private void readTransactions(VersionedDataInput r, boolean generalJournal) throws IOException {
    List<TransactionRecord> bills = r.readListOfType(new BillSerializer());
    List<Document2> transactions = new ArrayList<Document2>();
    for (TransactionRecord w : bills) {
      transactions.add(convertTransaction(
          w, resolver, taxCodes, contacts, creditTerms, generalJournal));
    }
    // Lists are stored one at a time, so if reading the second list fails the first is already in
    // the register.
    this.recordSink.addAll(transactions);
  }

  private Document2 convertTransaction(TransactionRecord w, Ledger ledger, TaxCodeRegistry taxCodes, 
      ContactBook contacts, NamedItemList creditTerms, boolean generalJournal) {
    DocumentData dd = new DocumentData();
    dd.lines = new ArrayList<InvoiceLine>(w.lines.size());
    for (LedgerLine l : w.lines) {
      dd.lines.add(convertLine(l, ledger, taxCodes));
    }
    dd.contact = contacts.findById(w.contactId);
    dd.account = (MoneyAccount) w.account.getKey().findAccount(ledger);
    // An unreferenced record, one written with the legacy flag, has no tax liability reference and
    // takes the default mapping instead.
    if (w.isUnreferenced()) dd.taxLiabilityAccount = defaultMapping;
    else dd.taxLiabilityAccount = (MoneyAccount) w.taxLiabilityRef.findAccount(ledger);
    dd.date = w.date;
    dd.memo = w.memo;
    dd.address = w.address;
    dd.label = w.description;
    dd.counterpartyReference = w.counterpartyReference;
    dd.comment = w.comment;
    dd.taxInclusive = w.taxInclusive;
    dd.paymentTerms = creditTerms.findByName(w.paymentTermsName);
    dd.vatTreatment = w.vatTreatment;
    dd.flatRateAccount = w.flatRateRef == null ? null :
      (MoneyAccount) w.flatRateRef.findAccount(ledger);
    dd.summary = w.summary;
    dd.job = w.job == null ? null : 
      w.job.findJob(jobs);
    // The flag passed by readObject alone picks the document type; both types get the same id and
    // data.
    if (generalJournal) return new ExemptItem(w.id, dd);
    return new PaidItem(w.id, dd);
  }
    
  public InvoiceLine convertLine(LedgerLine l, Ledger ledger, TaxCodeRegistry taxCodes) {
    // A line without an account entry is converted with a null account.
    MoneyAccount ma = l.account == null ? null : 
      (MoneyAccount) l.account.getKey().findAccount(ledger);
    // A line with a tax code gets its rate from the registry, which covers the legacy encoding
    // where only the code is stored; otherwise the stored rate is used as it is.
    TaxRate tr = l.hasTaxCode() ? l.resolveTaxRate(taxCodes) : l.taxRate;
    return new InvoiceLine(
        ma, l.lineTotal, tr, l.taxAmount, l.description, l.quantity, l.unitPrice);
  }

  @Override
  public int[] getTypeIds() {
    return new int[] { 23, 182 };
 }

}
