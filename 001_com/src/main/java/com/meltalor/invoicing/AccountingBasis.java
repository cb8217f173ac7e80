package com.meltalor.invoicing;

/**
 * When VAT is accounted for: when invoices are raised (accrual) or when they are paid (cash).
 */
public enum AccountingBasis {
  ACCRUAL_BASIS("On Invoices (Accrual)"),
  CASH_BASIS("On Payments (Cash)");

  public final String label;

  AccountingBasis(String label) {
    this.label = label;
  }

  /**
   * Each caller gets its own array.
   */
  public static AccountingBasis[] copyValues() {
    return values().clone();
  }
}
