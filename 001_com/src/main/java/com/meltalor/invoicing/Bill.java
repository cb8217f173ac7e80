package com.meltalor.invoicing;



import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.TaxCalculation;
import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A bill keeps its own account, set only by validateAccount, and reports it as the receivable
 * account.
 */
public class Bill
extends AllocatedPayment
implements Document3 {

  private MoneyAccount account;
  private TaxCalculation taxCode;

  public Bill(Contact2 contact, int id, String reference, CalendarDate date, String code, Job job,
              MoneyAccount mainAccount, MoneyAccount subAccount, List items) {
    super(contact, id, reference, date, code, job, mainAccount, items);
    // The sub-account must be a heading and the items must not total zero; either failure throws
    // before account is set.
    validateAccount(subAccount, items);
  }

  @Override
  public void accept(TransactionVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  protected MoneyAccount getReceivableAccount() {
    return getBillAccount();
  }
  
  public MoneyAccount getBillAccount() {
    return account;
  }

  /**
   * The tax calculation of an advance payment; null for a payment of invoices.
   */
  public TaxCalculation getTaxCode() {
    return taxCode;
  }

  public boolean isAdvance() {
    return taxCode != null;
  }

  void initialise(Contact2 subContact, String reference, CalendarDate date, String code,
                  Job job, MoneyAccount mainAccount, MoneyAccount subAccount, List items) {
    // Validation runs before super.initialize, so a rejected account or a zero total throws before
    // any inherited field changes.
    validateAccount(subAccount, items);
    super.initialize(subContact, reference, date, code, job, mainAccount, items);
  }

  private void validateAccount(MoneyAccount subAccount, List items) {
    Validate.isTrue(subAccount.isHeading());
    Validate.isTrue(!totalOf(items).isZero());
    this.account = subAccount;
  }


  public boolean isValidFor() {
    return isAllocated(getAllocations());
  }
  
  public static boolean isAllocated(List allocations) {
    // Allocations totalling zero or more count as allocated.
    return totalOf(allocations).isNonNegative();
  }

  /**
   * True when the allocation state agrees with whether the contact is a supplier.
   */
  public boolean isSupplierConsistent() {
    boolean b = isValidFor();
    boolean isSupplier = getContact().getContactType() == ContactType.SUPPLIER;
    // Same as b == isSupplier: true when allocated suppliers or unallocated non-suppliers.
    return (b && isSupplier) || (!b && !isSupplier);
  }

  public Amount getTotal() {
    // Net total is the credit total with its sign flipped.
    return getCreditTotal().negate();
  }

}
