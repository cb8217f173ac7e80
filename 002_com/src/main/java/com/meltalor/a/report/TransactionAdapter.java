package com.meltalor.a.report;

import com.meltalor.ledger.LedgerModel;
import com.meltalor.ledger2.LedgerEntity;

public final class TransactionAdapter implements DocumentSource {
   private final LedgerModel delegate;

   TransactionAdapter (LedgerModel v) {
      delegate = v;
   }

   /**
    * Reads the selection on each call, so it follows the model's current item.
    */
   public LedgerEntity getDocument() {
      return delegate.getSelectedItem();
   }

}
