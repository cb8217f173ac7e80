package com.meltalor.report;

import org.apache.commons.lang.Validate;

/**
 * Pairs a ledger source with a date.
 */
public class LedgerKey {

   /** The underlying source. */
   public final LedgerSource source;

   /** The date associated with the source. */
   public final a.a.a.b date;

   /**
    * Creates a new ledger key corresponding to the given source and date.
    */
   public LedgerKey(LedgerSource source, a.a.a.b date) {
      // Both fields are public and final, so nulls are rejected here rather than by every reader.
      Validate.notNull(source);
      Validate.notNull(date);
      this.source = source;
      this.date = date;
   }

}
