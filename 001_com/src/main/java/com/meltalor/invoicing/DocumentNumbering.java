/*
 * Keeps one number sequence per transaction type, each with its own prefix and starting at 1, and
 * reads, sets or advances it by type.
 */
package com.meltalor.invoicing;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

//Stores numbering sequences for invoices, payments, etc.
public class DocumentNumbering {

  /**
   * The constructor fills this for ten types; for any type not added, each lookup below fails with
   * a NullPointerException.
   */
  private Map numbering = new HashMap();

  public DocumentNumbering() {
    numbering.put(TransactionType.SALES_INVOICE, new NumberSequence("INV#", 1));
    numbering.put(TransactionType.SALES_CREDIT_NOTE, new NumberSequence("CRD#", 1));
    numbering.put(TransactionType.PURCHASE_INVOICE, new NumberSequence("PUR#", 1));
    numbering.put(TransactionType.PURCHASE_CREDIT_NOTE, new NumberSequence("PCR#", 1));
    numbering.put(TransactionType.MONEY_IN, new NumberSequence("REC#", 1));
    numbering.put(TransactionType.MONEY_OUT, new NumberSequence("PAY#", 1));
    numbering.put(TransactionType.ALLOC_CREDIT, new NumberSequence("ALC#", 1));
    numbering.put(TransactionType.GENERAL_TXN, new NumberSequence("GEN#", 1));
    numbering.put(TransactionType.QUOTE, new NumberSequence("QTE#", 1));
    numbering.put(TransactionType.PURCHASE_ORDER, new NumberSequence("POR#", 1));
  }

  /**
   * Delegates to the type's sequence, passing the code just used.
   */
  public void advanceIfCurrent(TransactionType type, String code) {
    ((NumberSequence)numbering.get(type)).advanceIfCurrent(code);
  }

  public String getNextCode(TransactionType type) {
    return ((NumberSequence)numbering.get(type)).format();
  }

  /**
   * Formats the number with a DecimalFormat pattern. Example: pattern "0000" with 42 gives "0042".
   */
  public static String formatNumber(String format, int number) {
    return new DecimalFormat(format).format(number);
  }

  /**
   * Here "format" means the sequence's prefix, for example "INV#" for sales invoices by default.
   */
  public String getFormat(TransactionType type) {
    return ((NumberSequence)numbering.get(type)).getPrefix();
  }

  public int getNextNumber(TransactionType type) {
    return ((NumberSequence)numbering.get(type)).getCounter();
  }

  public void setNextNumber(TransactionType type, int number) {
    ((NumberSequence)numbering.get(type)).setCounter(number);
  }

  public void setFormat(TransactionType type, String format) {
    ((NumberSequence)numbering.get(type)).setPrefix(format);
  }

  /**
   * A pattern is valid when DecimalFormat's constructor accepts it; a malformed pattern throws
   * IllegalArgumentException, which becomes false.
   */
  public static boolean isValidFormat(String format) {
    try {
      new DecimalFormat(format);
      return true;
    }
    catch (IllegalArgumentException ex) {
      return false;
    }
  }

}
