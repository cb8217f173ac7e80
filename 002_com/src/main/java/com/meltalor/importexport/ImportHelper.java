/*
 * Static helpers that turn one CSV-style row into ledger values, where headers and cols are
 * parallel arrays and a cell is found by matching its header name without regard to case.
 * parseValue is the common path: it fetches the cell, applies the blank-cell rule (a default value
 * or a missing-field error), then runs a ValueParser and turns a ParseException into an
 * ImportException. The higher-level helpers build on it to resolve accounts, contacts, jobs, line
 * counts and a VAT treatment chosen by a numeric ID. Argument order differs between helpers: some
 * take headers first and some take cols first.
 */
package com.meltalor.importexport;

import com.meltalor.importer.ImportException;
import com.meltalor.importer.RowMessage;
import com.meltalor.importer.ValueParser;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.MoneyAccount;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

public class ImportHelper
{
   /**
    * Scans only as far as the shorter array, so a header with no matching cell counts as absent.
    * The first header equal to name ignoring case wins. An absent column and an empty cell both
    * give "", so callers cannot tell them apart. Example: headers {"Date","ID"}, cols {"2"} and
    * name "id" return "" because index 1 lies past the end of cols.
    */
   public static String findValue (String[] headers, String[] cols, String name)
   {
      for (int i = 0; i < headers.length && i < cols.length; i++)
      {
         if (name.equalsIgnoreCase (headers[i]))
            return cols[i];
      }
      return "";
   }

   /**
    * Always throws, so it never returns a RowMessage; callers that need the compiler to see a path
    * end add their own throw after the call.
    */
   public static RowMessage invalidValue (String field, String value)
         throws ImportException
   {
      throw new ImportException ("Invalid " + field + " - '" + value + "'");
   }

   /**
    * Always throws; the message quotes the column name.
    */
   public static void missingField (String field) throws ImportException
   {
      throw new ImportException ("Missing field '" + field + "'");
   }

   /**
    * A blank cell is handled before parsing, so the parser never sees "". For an optional column
    * the parser's defaultValue is returned, and for a required one missingField throws. Otherwise
    * a ParseException from the parser becomes an ImportException that names the column and quotes
    * the raw text.
    */
   public static Object parseValue (String[] headers, String[] cols,
         String name, boolean required, ValueParser parser)
         throws ImportException
   {
      String value = findValue (headers, cols, name);
      if (value.equals (""))
      {
         if (!required)
            return parser.defaultValue();
         missingField (name);
      }
      try
      {
         return parser.parse (value);
      }
      catch (ParseException e)
      {
         invalidValue (name, value);
         throw new RuntimeException(); // Unreachable
      }
   }

   protected static String lineLabel (int i)
   {
      return "Line " + (i + 1);
   }

   /**
    * Reads an optional boolean column. A null result from parseValue, such as a default for a
    * blank cell, maps to false.
    */
   protected static boolean parseBoolean (String[] cols, String[] headers,
         String name) throws ImportException
   {
      Boolean parsed = (Boolean)
            parseValue (headers, cols, name, false, ValueParser.BOOLEAN);
      if (parsed == null)
         return false;
      return parsed.booleanValue();
   }

   /**
    * The account-name column is required. A ledger hit that is not a MoneyAccount counts as no
    * hit, and invalidValue then throws, so checkCanPost only receives a non-null account.
    */
   public static MoneyAccount findAccount (String[] cols, String[] headers,
         String name, Company company) throws ImportException
   {
      String accountName = (String) parseValue (
            headers, cols, name, true, ValueParser.TEXT);
      Object found = company.ledger.findAccountByName (accountName);
      MoneyAccount result = found instanceof MoneyAccount ? (MoneyAccount) found : null;
      if (result == null)
         invalidValue (name, accountName);
      checkCanPost (result, accountName);
      return result;
   }

   /**
    * Throws unless isHeading() returns true for the account; the message names the account as
    * written in the row.
    */
   protected static void checkCanPost (MoneyAccount result, String accountName)
         throws ImportException
   {
      if (!result.isHeading())
      {
         throw new ImportException ("Cannot post to account '" + accountName +
               "'");
      }
   }

   /**
    * Scans every register entry of the given class in a linear pass and compares descriptions
    * exactly, with case mattering. It returns the first match or null. Each entry must be a
    * DocumentBase, or the cast fails.
    */
   protected static DocumentBase findItemByName(Company company, String name,
      Class clazz)
   {
      Iterator iterator = company.register.findByClass (clazz).iterator();
      while (iterator.hasNext())
      {
         DocumentBase entity = (DocumentBase) iterator.next();
         if (entity.getDescription().equals (name))
            return entity;
      }
      return null;
   }

   /**
    * Short form that requires at least one line.
    */
   protected static int parseLineCount (String[] cols, String[] headers)
         throws ImportException
   {
      return parseLineCount (cols, headers, true);
   }

   /**
    * The "Lines" column is always parsed as required, whatever the flag; the flag only sets the
    * lower bound. Example: "0" with required true throws "Must have at least 1 line", while
    * required false accepts it.
    */
   protected static int parseLineCount (String[] cols, String[] headers,
         boolean required) throws ImportException
   {
      int lines = ((Integer) parseValue (headers, cols, "Lines", true,
            ValueParser.INTEGER)).intValue();
      int minimum = required ? 1 : 0;
      if (lines < minimum)
      {
         throw new ImportException ("Must have at least " + minimum + " line");
      }
      return lines;
   }

   /**
    * Short form in which the contact must be given and known.
    */
   protected static Contact2 findContact (String[] headers, String[] cols,
         Company company) throws ImportException
   {
      return findContact (headers, cols, company, true);
   }

   /**
    * Reads the "Name" column. When mandatory is false, a blank cell falls back to the TEXT
    * parser's default and an unknown name returns null without error. When mandatory is true, a
    * blank cell or an unknown name throws.
    */
   protected static Contact2 findContact (String[] headers, String[] cols,
         Company company, boolean mandatory) throws ImportException
   {
      String name = "Name";
      String itemName = (String) parseValue (
            headers, cols, name, mandatory, ValueParser.TEXT);
      Contact2 result = company.contacts.findByName (itemName);
      if (mandatory && result == null)
         invalidValue (name, itemName);
      return result;
   }

   /**
    * The job column is optional and is read without a parser. A blank name returns whatever
    * findJob gives for "" without error, while a non-blank name that finds nothing throws.
    */
   protected static Job findJob (Company company,
         String[] headers, String[] cols) throws ImportException
   {
      String name = findValue (headers, cols, "Job or Department");
      Job result = company.jobs.findJob (name);
      if (result == null && !name.equals (""))
      {
         throw new ImportException ("Unknown job: " + name);
      }
      return result;
   }

   /**
    * Maps the numeric "VAT Treatment ID" to a VatTreatment. ID 0 is empty, 1 and 9 use the sale
    * and purchase factories, 2 to 8 are sales and 10 to 15 are purchases, each fixing goods or
    * service, EU or outside the EU, and who accounts for VAT. The optional flat rate is read first
    * and passed to every case except 0.
    */
   public static VatTreatment parseVatTreatment (String[] cols,
         String[] headers) throws ImportException
   {
      TaxRate flatRate = (TaxRate) parseValue (headers,
            cols, "VAT Flat Rate", false, ValueParser.VAT_RATE);
      String name = "VAT Treatment ID";
      String id = (String) parseValue (headers, cols, name, true,
            ValueParser.TEXT);
      // The initial 0 is only a placeholder: if the text is not an integer, invalidValue throws
      // before the switch runs.
      int idVal = 0;
      try
      {
         idVal = Integer.parseInt (id);
      }
      catch (NumberFormatException e)
      {
         invalidValue (name, id);
      }
      VatTreatment result;
      switch (idVal)
      {
      case 0:
         result = VatTreatment.empty();
         break;
      case 1:
         result = VatTreatment.forSale (flatRate);
         break;
      case 2:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyKind.GOODS, TaxRegion.EU,
               VatScheme.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 3:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyKind.GOODS, TaxRegion.EU,
               VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, flatRate);
         break;
      case 4:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyKind.SERVICE, TaxRegion.EU,
               VatScheme.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 5:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyKind.SERVICE,
               TaxRegion.EU, VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null,
               flatRate);
         break;
      case 6:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyKind.GOODS, TaxRegion.OUTSIDE_EU,
               VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, flatRate);
         break;
      case 7:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyKind.SERVICE, TaxRegion.OUTSIDE_EU,
               VatScheme.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 8:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyKind.SERVICE, TaxRegion.OUTSIDE_EU,
               VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, flatRate);
         break;
      case 9:
         result = VatTreatment.forPurchase (flatRate);
         break;
      // Cases 10, 12 and 15 are the only ones that read the required "VAT Direct Rate" column, so
      // that column may be blank for every other ID. Example: ID "12" builds a purchase of a
      // service inside the EU where the customer accounts for VAT, using that direct rate.
      case 10:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyKind.GOODS, TaxRegion.EU,
               VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT,
               parseDirectVatRate (cols, headers), flatRate);
         break;
      case 11:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyKind.SERVICE, TaxRegion.EU,
               VatScheme.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 12:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyKind.SERVICE, TaxRegion.EU,
               VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT,
               parseDirectVatRate (cols, headers), flatRate);
         break;
      case 13:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyKind.GOODS, TaxRegion.OUTSIDE_EU,
               VatScheme.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 14:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyKind.SERVICE, TaxRegion.OUTSIDE_EU,
               VatScheme.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 15:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyKind.SERVICE, TaxRegion.OUTSIDE_EU,
               VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT,
               parseDirectVatRate (cols, headers), flatRate);
         break;
      // Covers negative IDs and anything above 15; the throw after invalidValue lets the compiler
      // see that result is assigned on every other path.
      default:
         invalidValue (name, id);
         throw new RuntimeException(); // Unreachable
      }
      return result;
   }

   private static TaxRate parseDirectVatRate (String[] cols, String[] headers)
      throws ImportException
   {
      return (TaxRate) parseValue (headers,
            cols, "VAT Direct Rate", true, ValueParser.VAT_RATE);
   }

   /**
    * Throws instead of returning null when no VAT_FLAT_RATE_INCOME account is mapped. Both callers
    * shown invoke it only when the treatment has a flat rate.
    */
   public static MoneyAccount getFlatRateAccount (Map<DefaultAccount,MoneyAccount> roles)
      throws ImportException
   {
      MoneyAccount flatRateAccount = roles.get (DefaultAccount.VAT_FLAT_RATE_INCOME);
      if (flatRateAccount == null)
      {
         throw new ImportException ("Cannot import flat rate transaction if " +
               "business has never been under flat rate scheme");
      }
      return flatRateAccount;
   }

   /**
    * Takes every field from the freshly parsed treatment except flatRateApplied, which is carried
    * over from the stored one, so re-importing a row keeps that flag.
    */
   protected static VatTreatment mergeVatTreatment (VatTreatment calculated,
      VatTreatment existing)
   {
      return new VatTreatment (
            calculated.direction,
            calculated.tradeType,
            calculated.location,
            calculated.handling,
            calculated.custVatRate,
            calculated.flatRate,
            existing.flatRateApplied);
   }

   /**
    * A stored account wins, and the proposed account is used only when none is stored.
    */
   public static MoneyAccount pickAccount (MoneyAccount proposed,
         MoneyAccount existing)
   {
      return (existing == null) ? proposed : existing;
   }
}
