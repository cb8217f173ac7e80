package com.meltalor.invoicing;

/**
 * The roles a company maps to accounts, such as the bank account paid into by default or the
 * account that tax liabilities are posted to.
 */
public enum DefaultAccount {
  ACCOUNTS_RECEIVABLE_FOR_INVOICES,
  ACCOUNTS_PAYABLE_FOR_INVOICES,
  DEFAULT_PAID_INTO_ACCOUNT,
  DEFAULT_INCOME_FOR_INVOICES,
  RETAINED_EARNINGS_ACCOUNT,
  DEFAULT_PAID_FROM_ACCOUNT,
  DEFAULT_BANK_INTEREST,
  DEFAULT_BANK_FEES,
  TAX_LIABILITY,
  VAT_FLAT_RATE_INCOME,
  DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE;

  /**
   * Each caller gets its own array.
   */
  public static DefaultAccount[] getAll() {
    return values().clone();
  }
}
