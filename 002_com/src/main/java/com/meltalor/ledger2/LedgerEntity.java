/*
 * Base for ledger entries: a fixed non-negative id plus name, date, reference and job, with
 * subclasses supplying the postings list. getAmount, containsAccount and matches each scan those
 * postings and match accounts by identity, not equals. Name, date and reference stay null until a
 * subclass sets them, and those setters reject null.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * An entity stored in the Ledger registry.
 */
public abstract class LedgerEntity {
  
  private String name;
  private b date;
  private final int id;
  private String reference;
  /**
   * Set only from within the package, and may stay null.
   */
  private Job job;
  
  /**
   * Creates an instance with a compulsory identification number.
   * 
   * @param id - must be >= 0.
   */
  public LedgerEntity(int id) {
    Validate.isTrue(id >= 0);
    this.id = id;    
  }
  
  public abstract List getPostings();
  
  public String getName() {
    return name;
  }

  /**
   * @param name - cannot be null.
   */
  protected void setName(String name) {
    Validate.notNull(name);
    this.name = name;
  }

  /**
   * @param date cannot be null.
   */
  protected void setDate(b date) {
    Validate.notNull(date);
    this.date = date;
  }
  
  /**
   * @param reference - cannot be null.
   */
  protected void setReference(String reference) {
    Validate.notNull(reference);
    this.reference = reference;
  }

  public b getDate() {
    return date;
  }

  public int getId() {
    return id;
  }

  public String getReference() {
    return reference;
  }

  public abstract void accept(Visitor visitor);
  
  /**
   * Returns the net amount posted to this account.
   * Returns the net bank balance if applied to a Bank account.
   */
  public Amount getAmount(MoneyAccount forAccount) {
    // For a leaf account the result ignores postings to forAccount itself and sums the postings to
    // profit-and-loss accounts instead.
    if (forAccount.isLeaf())
      return getBankAmount();
    
    Amount amount = Amount.ZERO;
    Iterator postings = getPostings().iterator();
    while (postings.hasNext()) {
      AccountPosting line = (AccountPosting) postings.next();
      // Example: postings of 100 and -30 to this account and 50 to another give 70; with no
      // matching posting the result is Amount.ZERO.
      if (line.getAccount() == forAccount)
        amount = amount.add(line.getAmount());
    }    
    return amount;
  }
  
  private Amount getBankAmount() {
    Amount amount = Amount.ZERO;
    Iterator postings = getPostings().iterator();
    while (postings.hasNext()) {
      AccountPosting line = (AccountPosting) postings.next();
      if (line.getAccount().getClassification().isProfitAndLoss())
        amount = amount.add(line.getAmount());
    }
    return amount;
  }

  /**
   * An equal but distinct account object is not found, since only identity counts.
   */
  public boolean containsAccount(MoneyAccount account) {
    Iterator postings = getPostings().iterator();
    while (postings.hasNext()) {
      AccountPosting line = (AccountPosting) postings.next();
      if (line.getAccount() == account)
        return true;
    }
    return false;
  }

  public Job getJob() {
    return job;
  }

  void setJob(Job job) {
    this.job = job;
  }

  /**
   * True at the first posting whose amount matchesMagnitude; an entity with no postings never
   * matches.
   */
  public boolean matches(Amount amount) {
    Iterator iter = getPostings().iterator();
    while (iter.hasNext()) {
      AccountPosting posting = (AccountPosting) iter.next();
      if (posting.getAmount().matchesMagnitude(amount))
        return true;
    }
    return false;
  }
  
}
