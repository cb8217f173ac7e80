/*
 * Exposes a fixed Document2 as a DocumentSource, returning that same object from every getDocument
 * call.
 */
package com.meltalor.a.report;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;

class InvoiceAdapter implements DocumentSource {
   final Document2 source;

   InvoiceAdapter(Document2 i) {
      source = i;
   }

   public DocumentBase getDocument() {
      return source;
   }
}
