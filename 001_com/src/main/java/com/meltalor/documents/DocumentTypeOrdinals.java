/*
 * Maps each DocumentType ordinal to a fixed code from 1 to 10 in an order of its own, filled once
 * when the class initializes; a slot left unset reads 0.
 */
package com.meltalor.documents;

class DocumentTypeOrdinals
{
  /**
   * Indexed by ordinal, so INVOICE, ordinal 0, reads ordinalMap[0] = 5.
   */
  static final int[] ordinalMap=new int[DocumentType.copyValues().length];
  
  static
  {
    // Each assignment sits in its own try, so a constant absent at run time, which throws
    // NoSuchFieldError, skips only its own entry.
    try { ordinalMap[DocumentType.RECEIPT.ordinal()]=1; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.PAYMENT_NOTICE.ordinal()]=2; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.CUSTOMER_STATEMENT.ordinal()]=3; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.DELIVERY_NOTE.ordinal()]=4; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.INVOICE.ordinal()]=5; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.CREDIT_NOTE.ordinal()]=6; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.QUOTE.ordinal()]=7; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.PURCHASE_INVOICE.ordinal()]=8; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.PURCHASE_CREDIT_NOTE.ordinal()]=9; }
    catch (NoSuchFieldError e) { // ignore
    }
    try { ordinalMap[DocumentType.PURCHASE_ORDER.ordinal()]=10; }
    catch (NoSuchFieldError e) { // ignore
    }
  }
}
