/*
 * One row's outcome: a non-null message and status plus a zero-based row index, which describe
 * shows one-based, so index 0 gives "Row 1: ...".
 */
package com.meltalor.importexport;

import org.apache.commons.lang.Validate;

public class RowError
{
   public final String message;
   public final ValidationOutcome status;
   public final int rowIndex;

   RowError (String message, ValidationOutcome status, int rowIndex)
   {
      super();
      Validate.notNull (message);
      Validate.notNull (status);
      this.message = message;
      this.status = status;
      this.rowIndex = rowIndex;
   }

   public String describe()
   {
      return "Row " + (rowIndex + 1) + ": " + message;
   }
}
