/*
 * Turns one payment row into a Posting for a new transaction or for an existing one found by the
 * row's ID. The first cell sets the flag passed to Money: false for "Money Paid Out" and true for
 * anything else. Each numbered line is split into net and VAT, and lines whose net is zero are
 * dropped. The kept lines must not net to zero and, under a customer-accounting treatment, must
 * all have zero rates. An existing transaction keeps its attachment and its stored
 * flatRateApplied.
 */
package com.meltalor.importexport;

import calendar.core.model.CalendarDate;
import com.meltalor.ledger2.Posting;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger2.TaxedLine;
import com.meltalor.ledger2.settings.TransactionWithLines;
import com.meltalor.ledger2.settings.SimpleTransaction;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaymentImporter extends ImportHelper
{
   /**
    * cols[0] is read directly, so the row must not be empty. A default "Account" column is
    * required in addition to each line's own account.
    */
   public static Posting importPayment (String[] cols,
         String[] headers, EditContext readState) throws ImportException
   {
      boolean moneyOut = cols[0].equals ("Money Paid Out");
      CalendarDate date = (CalendarDate) getParsedValue (headers, cols, "Date",
            true, FieldParser.DATE);
      String filingId = (String) getParsedValue (
            headers, cols, "ID", true, FieldParser.STRING);
      String memo = getValue (headers, cols, "Memo");
      Contact2 contact = lookupItem (headers, cols, readState);

      int numLines = getLineCount (cols, headers);
      Account2 defaultAccount = lookupAccount (cols, headers, "Account", readState);
      VatTreatment treatment = parseVatTreatment (cols, headers);
      List lines = new ArrayList();
      for (int i = 0; i < numLines; i++)
      {
         String linePrefix = lineName (i);
         Account2 account = lookupAccount (cols, headers,
               linePrefix + " Account", readState);
         TaxRate rate = (TaxRate) getParsedValue (headers,
               cols, linePrefix + " VAT Rate", true, FieldParser.VAT_RATE);
         BigDecimal amount = (BigDecimal) getParsedValue (headers, cols,
               linePrefix + " Amount", true, FieldParser.AMOUNT);
         Money lineAmount = new Money (amount, !moneyOut);
         // The line amount is treated as VAT-inclusive: removeTax gives the VAT part and the
         // remainder is the net. Example: if removeTax returns 20 for 120, the subtotal is 100.
         Money vat = rate.removeTax (lineAmount);
         Money subtotal = lineAmount.minus (vat);

         // Skip lines whose net amount is zero
         if (!subtotal.isZero())
         {
            lines.add (new TaxedLine (account, subtotal, rate, vat));
         }
      }

      // Checks only the kept lines, after zero-net lines were dropped.
      checkAmountsNonZero (lines);

      if (treatment.requiresCustomerAccounting())
      {
         checkVatRatesZero (lines);
      }

      Map<AccountRole,Account2> roles = readState.accountRoles.accountsByRole();
      Account2 vatAccount = roles.get (AccountRole.TAX_LIABILITY);
      Account2 flatRateIn = null;
      if (treatment.flatRate != null)
      {
         flatRateIn = getFlatRateAccount (roles);
      }
      Job job = lookupJobOrDepartment (readState, headers, cols);
      InvoiceTransaction2 invoice = (InvoiceTransaction2)
         findByName (readState, filingId, InvoiceTransaction2.class);
      if (invoice == null)
      {
         // The contact's phone is read here, so contact must be non-null on this path.
         return SimpleTransaction.create (lines, date, memo, filingId, contact,
               contact.getPhone(), defaultAccount, vatAccount, treatment,
               flatRateIn, null, job, "");
      }

      treatment = mergeVatTreatment (treatment, invoice.getVatTreatment());

      flatRateIn = coalesceAccount (flatRateIn, invoice.getSecondaryAccount());

      // Reuses the stored transaction's attachment and stamps the update with Clock.now().
      return new TransactionWithLines (
            invoice, lines, date, memo, filingId, contact, defaultAccount, "",
            treatment, flatRateIn, invoice.getAttachment(), job,
            Clock.now());
   }

   /**
    * The first line with a non-zero rate stops the import.
    */
   private static void checkVatRatesZero (List lines) throws ImportException
   {
      Iterator it = lines.iterator();
      while (it.hasNext())
      {
         TaxedLine line = (TaxedLine) it.next();
         if (!line.getTaxRate().isZero())
         {
            throw new ImportException (
               "VAT Treatment requires that VAT Rate be zero");
         }
      }
   }

   /**
    * Looks at the combined total of the kept lines rather than each line on its own.
    */
   private static void checkAmountsNonZero (List lines) throws ImportException
   {
      if (InvoiceTransaction2.sumAmounts (lines).isZero())
      {
         throw new ImportException ("Amounts cannot net to zero");
      }
   }
}
