/*
 * Creates, updates and removes tax liability lines and credit notes in the ledger, keeping contact
 * allocations and document numbering in step. Each add applies the entry's allocations first, then
 * stores the entry, then advances the number for its transaction type and refreshes the document
 * controller. Removal applies the same allocations negated before taking the entry out. Reference
 * counts and totals walk every ledger entry with a ReferenceCollector that feeds an AmountVisitor.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Session;

import java.util.Iterator;
import java.util.List;

public class LedgerService {

  private final Ledger ledger;
  private final DocumentController documentController;
  private final DocumentNumbers documentNumbers;
  
  /**
   * numbers holds the DocumentController and documents the DocumentNumbers; the controller also
   * gets a ReferenceResolver bound to this service.
   */
  public LedgerService(Ledger ledger, DocumentController numbers, DocumentNumbers documents) {
    this.documentNumbers = documents;
    this.ledger = ledger;
    this.documentController = numbers;
    numbers.addListener(new ReferenceResolver(this));
  }

  public TaxLiabilityLine createTaxLiability(int id, Contact2 contact, String reference,
      b date, String description, Job job, Account2 postTo,
      Account2 taxLiabilityAccount, List allocationList, TaxCalculation taxCalculation, Session session) {
      TaxLiabilityLine entity = new TaxLiabilityLine(contact, id, reference, date, description, job, 
          postTo, taxLiabilityAccount, allocationList, taxCalculation);
      addToLedger(entity, session);
      return entity;
  }

  private void addToLedger(InvoiceTransaction entity, Session session) {
    // Allocations are applied with negate false before ledger.add; removeEntry undoes them with
    // negate true.
    resolveReferences(entity, false);
    ledger.add(entity, session);
    advanceNumberAndRefresh(entity, session);
  }

  private void advanceNumberAndRefresh(InvoiceTransaction entity, Session session) {
    documentNumbers.advance(typeOf(entity), entity.getReference());
    documentController.refresh(session);
  }

  private TransactionType typeOf(InvoiceTransaction entity) {
    // A reversed tax liability line counts as MONEY_IN and any other as MONEY_OUT; every other
    // entry type, such as a credit note, counts as ALLOC_CREDIT.
    if (entity instanceof TaxLiabilityLine) {
      if (((TaxLiabilityLine)entity).isReversed())
        return TransactionType.MONEY_IN;
      else
        return TransactionType.MONEY_OUT;
    }
    else
      return TransactionType.ALLOC_CREDIT;
  }

  public CreditNoteLine createCreditNote(int id, Contact2 contact,
      String reference, b date, String description,
      Job job, MoneyAccount taxLiabilityAccount,
      List allocationList, Contact original, Session session) {
    
    CreditNoteLine entity = new CreditNoteLine(contact, id, reference, date, description, 
        job, taxLiabilityAccount, allocationList, original);
    addToLedger(entity, session);
    return entity;
  }

  private void updateAndRefresh(InvoiceTransaction entry, Session session, Runnable modifyEntity) {
    // The change runs inside a GuardedRunnable through ledger.updateWith, and numbering then
    // advances as it does for a new entry.
    ledger.updateWith(entry, new GuardedRunnable(this, entry, modifyEntity), session);
    advanceNumberAndRefresh(entry, session);
  }

  public void updateTaxLiability(TaxLiabilityLine line, Contact2 contact, String reference,
			b date, String description, Job job, Account2 postTo,
			Account2 taxLiabilityAccount, List allocationList, TaxCalculation taxCalculation, Session session) {
    updateAndRefresh(line, session, new DeferredPaymentPost(this, line, contact, reference,
        date, description, job, postTo, taxLiabilityAccount, allocationList, taxCalculation));
	}

	public void updateCreditNote(CreditNoteLine creditNote, Contact2 contact,
			String reference, b date, String description, Job job,
			MoneyAccount taxLiabilityAccount, List allocationList,
			Contact original, Session session) {
    updateAndRefresh(creditNote, session, new DeferredInvoicePost(this, creditNote, contact, reference,
        date, description, job, taxLiabilityAccount, allocationList, original));
	}

  void resolveReferences(InvoiceTransaction payment, boolean negate) {
    Iterator allocationList = payment.allocationList().iterator();
    while (allocationList.hasNext()) {
      ItemAmount item = (ItemAmount) allocationList.next();
      // With negate true, each allocation is applied with the opposite sign to the one used when
      // the entry was added.
      item.contact.allocate(negate ? item.amount.negate() : item.amount);
    }
    if (payment instanceof TaxLiabilityLine) {
      Amount amount = payment.getAmount().negate();
      // Example: a tax liability line of 120 adjusts its contact's balance by -120 when added and
      // by 120 when removed.
      payment.getContact().adjustBalance(negate ? amount.negate() : amount);
    }
  }

  public void removeEntry(InvoiceTransaction entry, Session session, boolean reuseId) {
    resolveReferences(entry, true);
    ledger.remove(entry, session, reuseId);
    documentController.refresh(session);
  }

  public int countReferences(final Contact contact) {
    // The one-element array is a mutable holder the sink can update; the result is read after the
    // walk ends.
    final int[] counter = { 0 };
    forEachAllocation(contact, new CountingSink(this, counter));
    return counter[0];
  }

  public boolean isReferenced(Contact contact) {
    return countReferences(contact) > 0;
  }

  public Money totalFor(final Contact contact) {
    final Amount[] amount = new Amount[] { Amount.ZERO };
    forEachAllocation(contact, new AmountAccumulator(this, amount));
    return amount[0];
  }

  private void forEachAllocation(final Contact contact, final AmountVisitor amountVisitor) {
    List entries = ledger.getEntries();
    for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
      LedgerEntity entry = (LedgerEntity) iter.next();
      // A new collector is made for each entry, and each one is bound to the same contact and
      // visitor.
      entry.accept(new ReferenceCollector(this, contact, amountVisitor));
    }
  }

  public void retargetSupplierAccount(MoneyAccount src, MoneyAccount dst) {
    List entries = ledger.getEntriesOfType(TaxLiabilityLine.class);
    for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
      TaxLiabilityLine tl = (TaxLiabilityLine) iter.next();
      // Only supplier lines posted to src, compared by identity, are moved. Each is rewritten
      // through updateTaxLiability with dst as its posting account, keeping contact, reference,
      // date, name, tax liability account and allocations, under its own new Session.
      if (tl.getContact().getContactType() == ContactType.SUPPLIER &&
          tl.getAccount() == src)
        updateTaxLiability(tl, tl.getContact(), tl.getReference(), tl.getDate(),
            tl.getName(), null, dst, tl.getTaxLiabilityAccount(), tl.allocationList(),
            null, new Session());
    }
  }
}
