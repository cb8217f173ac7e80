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
              MoneyAccount mainAccount, MoneyAccount subAccount, List items, TaxCalculation taxCode) {
    super(contact, id, reference, date, code, job, mainAccount, items);
    // The sub-account must be a heading and, without a tax code, the items must not total zero;
    // either failure throws before account is set.
    validateAccount(subAccount, items, taxCode);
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
                  Job job, MoneyAccount mainAccount, MoneyAccount subAccount, List items, TaxCalculation taxCode) {
    // Validation runs before super.initialize, so a rejected account or a zero total throws before
    // any inherited field changes.
    validateAccount(subAccount, items, taxCode);
    super.initialize(subContact, reference, date, code, job, mainAccount, items);
  }

  private void validateAccount(MoneyAccount subAccount, List items, TaxCalculation taxCode) {
    Validate.isTrue(subAccount.isHeading());
    if (taxCode == null)
      Validate.isTrue(!totalOf(items).isZero());
    this.account = subAccount;
    this.taxCode = taxCode;
  }


  public boolean isValidFor() {
    return isAllocated(getAllocations(), taxCode);
  }

  /**
   * An advance payment is money in when its amount, on the side of getTotal, is zero or less.
   */
  public static boolean isAllocated(List allocations, TaxCalculation taxCode) {
    return taxCode == null ? isAllocated(allocations) : taxCode.amount.negate().isNonNegative();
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

  /**
   * An advance payment's amount comes from its tax code; a payment of invoices sums its
   * allocations.
   */
  @Override
  public Amount getCreditTotal() {
    return isAdvance() ? taxCode.amount.negate() : super.getCreditTotal();
  }

  @Override
  public Amount getInvoiceTotal() {
    return getCreditTotal();
  }

  /**
   * The part of an advance payment not yet allocated to invoices, on the side of getTotal; zero
   * for a payment of invoices.
   */
  public Amount getTaxAmount() {
    return isAdvance() ? taxCode.amount.add(totalOf(getAllocations())) : Amount.ZERO;
  }

}
