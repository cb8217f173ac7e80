/*
 * Holds a VAT return being prepared in public mutable fields that callers fill before calling
 * validate. validate checks the required fields with commons-lang Validate, which throws
 * IllegalArgumentException at the first failure, and inspects entries only when the treatment
 * needs customer accounting.
 */
package com.meltalor.ledger2;

import lib.core.model.Settings;

import com.meltalor.account.MoneyAccount;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ReturnDraft {
  public List entries;
  public Settings settings;
  public String vrn;
  public MoneyAccount business;
  public MoneyAccount ledger;
  public Contact2 period;
  public String periodLabel;
  public String filingId;
  public String submissionDate;
  public String declarantName;
  public boolean submitted;
  public DocumentType status;
  public VatTreatment treatment;
  public String reference;
  public MoneyAccount reclaimAccount;
  public Job frequency;
  public PaymentSchedule schedule;
  public boolean finalised = false;

  public ReturnDraft() {}

  /**
   * Copies every field by reference except entries, which becomes a read-only view of the source
   * list: the copy cannot add entries but still sees changes made through the original. A null
   * source list makes this throw.
   */
  public ReturnDraft(ReturnDraft copy) {
    entries = Collections.unmodifiableList(copy.entries);
    settings = copy.settings;
    vrn = copy.vrn;
    business = copy.business;
    ledger = copy.ledger;
    period = copy.period;
    periodLabel = copy.periodLabel;
    filingId = copy.filingId;
    submissionDate = copy.submissionDate;
    declarantName = copy.declarantName;
    submitted = copy.submitted;
    status = copy.status;
    treatment = copy.treatment;
    reclaimAccount = copy.reclaimAccount;
    reference = copy.reference;
    frequency = copy.frequency;
    schedule = copy.schedule;
    finalised = copy.finalised;
  }

  /**
   * Beyond the null checks, business must be a heading account, filingId must be non-empty, and a
   * treatment with a flat rate needs a reclaim account.
   */
  public void validate() {
    Validate.notNull(period);
    Validate.notNull(business);
    Validate.notNull(ledger);
    Validate.isTrue(business.isHeading());
    Validate.notNull(vrn);
    Validate.notNull(settings);
    Validate.notNull(periodLabel);
    Validate.notEmpty(filingId);
    Validate.notNull(submissionDate);
    Validate.notNull(declarantName);
    Validate.notNull(treatment);
    Validate.notNull(reference);
    if (treatment.requiresCustomerAccounting()) {
      Validate.isTrue(allEntriesResolved());
    }
    if (treatment.flatRate != null) {
      Validate.notNull(reclaimAccount);
    }
  }

  // An entry counts as resolved when it is reconciled or its amount is zero.
  public boolean allEntriesResolved() {
    // An empty list counts as resolved, and every element must be a ReturnEntry or the cast fails.
    for (Iterator iter = entries.iterator(); iter.hasNext();) {
      ReturnEntry entry = (ReturnEntry) iter.next();
      if (!entry.isReconciled() && !entry.getAmount().isZero()) {
        return false;
      }
    }
    return true;
  }
}
