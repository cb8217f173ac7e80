/*
 * Supplies as its document whatever item the wrapped ledger model has selected at call time, so
 * results follow selection changes.
 */
package com.meltalor.a.report;

import com.meltalor.ledger.LedgerModel;
import com.meltalor.invoicing.DocumentBase;

public final class TransactionAdapter implements DocumentSource {
   private final LedgerModel delegate;

   TransactionAdapter (LedgerModel v) {
      delegate = v;
   }

   public DocumentBase getDocument() {
      return delegate.getSelectedItem();
   }

}
