package com.meltalor.a.report;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.LedgerEntity;

class InvoiceAdapter implements DocumentSource {
   final BaseInvoice source;

   InvoiceAdapter(BaseInvoice i) {
      source = i;
   }

   public LedgerEntity getDocument() {
      return source;
   }
}
