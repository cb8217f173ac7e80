/*
 * Records a transaction's contact, accounts, job, base item and allocated items as ids and keys
 * instead of live objects. The canonical constructor takes those keys directly, while the others
 * derive them from a contact and accounts, a CreditNoteLine or a Bill. The resolve, lookup and
 * find methods turn the keys back into live objects against a ledger, register or job manager.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobKey;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.util.NullSafe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class RecurringTemplate {

  public final int contactId;
  public final String label;
  public final CalendarDate date;
  public final String description;
  public final AccountKey sourceRef;
  public final AccountEntry targetRef;
  /**
   * ids and values are parallel lists. Entry i of ids is an item's sequence number as an Integer,
   * and entry i of values is that item's Amount.
   */
  public final List ids;
  public final List values;
  /**
   * Sequence number of the base item, or -1 when there is none.
   */
  public final int baseIndex;
  /**
   * -1 when built through the constructor that takes no group id.
   */
  public final int groupId;
  public final boolean flagged;
  public final JobKey job;
  /**
   * The tax code of an advance payment, or null.
   */
  public final TaxCalculation taxCode;

  /**
   * Stores the given lists without copying them. The only check is that the lists have equal
   * length; a mismatch throws IllegalArgumentException.
   */
  public RecurringTemplate(int id, AccountKey sourceRef, List amounts,
      List entityIds, int baseIndex, int contactId, AccountEntry target, 
      CalendarDate date, boolean flagged, String description, JobKey jobKey, 
      TaxCalculation taxCode, String label) {
    Validate.isTrue(amounts.size() == entityIds.size());
    this.sourceRef = sourceRef;
    this.values = amounts;
    this.ids = entityIds;
    this.baseIndex = baseIndex;
    this.contactId = contactId;
    this.targetRef = target;
    this.date = date;
    this.groupId = id;
    this.flagged = flagged;
    this.description = description;
    this.job = jobKey;
    this.label = label;
    this.taxCode = taxCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof RecurringTemplate) {
      RecurringTemplate other = (RecurringTemplate) obj;
      // flagged is not compared. targetRef and job may be null, hence the null-safe checks.
      return groupId == other.groupId
          && contactId == other.contactId
          && label.equals(other.label)
          && date.equals(other.date)
          && description.equals(other.description)
          && sourceRef.equals(other.sourceRef)
          && NullSafe.nullSafeEquals(targetRef, other.targetRef)
          && values.equals(other.values)
          && ids.equals(other.ids)
          && baseIndex == other.baseIndex
          && NullSafe.nullSafeEquals(job, other.job)
          && NullSafe.nullSafeEquals(taxCode, other.taxCode);
    }
    return false;
  }

  /**
   * Uses groupId, baseIndex, values and description, all of which equals compares, so equal
   * templates hash alike.
   */
  @Override
  public int hashCode() {
    return groupId + baseIndex + values.hashCode() + description.hashCode();
  }

  /**
   * Delegates with groupId -1.
   */
  public RecurringTemplate(Contact2 contact, String label, CalendarDate date,
      String description, Job job, MoneyAccount source, MoneyAccount target,
      List amounts, PaidItem base, TaxCalculation taxCode) {
    this(-1, contact, label, date, description, job, source, target, 
        amounts, base, taxCode);
  }

  /**
   * contact must be non-null, since its id is read. account is always wrapped in an AccountKey,
   * while billAccount, job and base may be null.
   */
  public RecurringTemplate(int groupId, Contact2 contact, String label, 
      CalendarDate date, String description, Job job, MoneyAccount account,
      MoneyAccount billAccount, List amounts, PaidItem base, TaxCalculation taxCode) {
    this.groupId = groupId;
    this.taxCode = taxCode;
    this.contactId = contact.getId();
    this.label = label;
    this.date = date;
    this.description = description;
    // With no job, job is null, and findJob and getJobName then return null.
    this.job = job == null ? null : new JobKey(job);
    this.sourceRef = new AccountKey(account);
    if (billAccount != null) {
      this.targetRef = new AccountEntry(billAccount);
    } else {
      this.targetRef = null;
    }
    // For example, a base item with sequence 42 gives baseIndex 42, and no base gives -1.
    if (base != null) {
      this.baseIndex = base.getSequence();
    } else {
      this.baseIndex = -1;
    }
    // Each ItemAmount adds its invoice's sequence to ids and its amount to values at the same
    // index, which keeps the lists parallel. For example, rows (item 7, 10.00) and (item 9, 5.00)
    // give ids [7, 9] and values [10.00, 5.00].
    ids = new ArrayList();
    values = new ArrayList();
    for (Iterator i = amounts.iterator(); i.hasNext();) {
      ItemAmount row = (ItemAmount) i.next();
      ids.add(new Integer(row.invoice.getSequence()));
      values.add(row.amount);
    }
    // With a base item the template is never flagged; otherwise the flag follows Bill.isAllocated
    // on the amounts and tax code.
    if (base != null) {
      this.flagged = false;
    } else {
      this.flagged = Bill.isAllocated(amounts, taxCode);
    }
  }

  /**
   * From a credit-note line: the line's description becomes label and its number becomes
   * description. There is no bill account or tax code, and the credit note is passed as the base
   * item.
   */
  public RecurringTemplate(CreditNoteLine template) {
    this(template.getSequence(), template.getContact(), 
        template.getDescription(), template.getDate(), 
        template.getNumber(), template.getJob(), 
        template.getBankAccount(), null, template.getInvoices(), 
        template.getCreditNote(), null);
  }

  /**
   * From a bill: there is no base item, so flagged comes from Bill.isAllocated. The bill account
   * becomes targetRef, and the bill's number becomes description.
   */
  public RecurringTemplate(Bill currentExpense) {
    this(currentExpense.getSequence(), currentExpense.getContact(), 
        currentExpense.getDescription(), currentExpense.getDate(), 
        currentExpense.getNumber(), currentExpense.getJob(),
        currentExpense.getBankAccount(), currentExpense.getBillAccount(), 
        currentExpense.getAllocations(), null, currentExpense.getTaxCode());
  }

  /**
   * Rebuilds ItemAmount rows in stored order by looking up each id in the register. Each found
   * record is cast to PaidItem.
   */
  public List resolveRows(TransactionRegister store) {
    List result = new ArrayList();
    for (int i = 0; i < ids.size(); i++) {
      Integer id = (Integer) ids.get(i);
      Amount amount = (Amount) values.get(i);
      PaidItem base = (PaidItem) store.findById(id);
      ItemAmount ta = new ItemAmount(base, amount);
      result.add(ta);
    }
    return result;
  }

  public MoneyAccount resolveSource(Ledger ledger) {
    return (MoneyAccount) sourceRef.findAccount(ledger);
  }

  /**
   * Returns null when the template was built without a bill account.
   */
  public MoneyAccount resolveTarget(Ledger ledger) {
    if (targetRef == null) {
      return null;
    }
    return (MoneyAccount) targetRef.getKey().findAccount(ledger);
  }

  /**
   * When there is no base item, baseIndex is -1 and is passed to findById as is.
   */
  public PaidItem lookupBase(TransactionRegister store) {
    return (PaidItem) store.findById(baseIndex);
  }

  public Job findJob(JobManager jobManager) {
    return job == null ? null : job.findJob(jobManager);
  }

  public String getJobName() {
    return job == null ? null : job.jobName;
  }

}
