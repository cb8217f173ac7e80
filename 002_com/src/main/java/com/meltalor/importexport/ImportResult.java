/*
 * Summarises an import as a list of RowError entries and classifies it as having no rows, all rows
 * succeeding, some failing or all failing, by filtering rows on the OK and ERROR statuses. Each
 * status query builds a fresh filtered list on every call.
 */
package com.meltalor.importexport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.settings.TransactionGroup;
import org.apache.commons.lang.Validate;

public class ImportResult
{
   public final List rows;
   public final TransactionGroup fallback;

   /**
    * A fallback TransactionGroup is mandatory as soon as any row is OK; when no row is OK it may
    * be null.
    */
   public ImportResult (List rows, TransactionGroup fallback)
   {
      super();
      Validate.notNull (rows);
      this.rows = rows;
      this.fallback = fallback;
      if (hasOkRows())
      {
         Validate.notNull (fallback);
      }
   }

   /**
    * If no row is OK, the result is ALL_ROWS_FAILED even when no row is ERROR. Example: two OK
    * rows and one ERROR row give SOME_ROWS_FAILED.
    */
   public ImportStatus getResult()
   {
      if (rows.isEmpty())
      {
         return ImportStatus.NO_ROWS;
      }
      if (hasOkRows())
      {
         if (hasErrors())
         {
            return ImportStatus.SOME_ROWS_FAILED;
         }
         return ImportStatus.ALL_ROWS_SUCCESSFUL;
      }
      return ImportStatus.ALL_ROWS_FAILED;
   }

   public boolean hasErrors()
   {
      return !this.getErrors().isEmpty();
   }

   public List getErrors()
   {
      return rowsWithStatus (ValidationOutcome.ERROR);
   }

   public boolean hasOkRows()
   {
      return !this.getOkRows().isEmpty();
   }

   public List getOkRows()
   {
      return rowsWithStatus (ValidationOutcome.OK);
   }

   /**
    * Compares statuses by reference; every element of rows must be a RowError, or the cast throws.
    */
   private List rowsWithStatus (ValidationOutcome status)
   {
      List result = new ArrayList();
      Iterator rowIt = this.rows.iterator();
      while (rowIt.hasNext())
      {
         RowError error = (RowError) rowIt.next();
         if (error.status == status)
         {
            result.add (error);
         }
      }
      return result;
   }
}
