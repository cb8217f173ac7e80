package com.meltalor.report;

/**
 * Describes the type of ledger entity associated with a given {@link RowKey}.
 */
public enum RowType {
   ACCOUNT, ACCOUNT_ACTIVITY, INVOICE, INVOICE_PAYMENT, CONTACT, MONEY_IN_OR_OUT_TRANSACTION, CREDIT_ALLOCATION, GENERAL_TRANSACTION, END_OF_YEAR,
   QUOTE, ACCOUNT_AND_JOB;

   public static RowType[] all() {
      // Each caller gets its own array and may change it freely.
      return values().clone();
   }

}
