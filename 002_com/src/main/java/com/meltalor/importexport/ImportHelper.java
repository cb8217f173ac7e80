package com.meltalor.importexport;

import com.meltalor.ledger2.Region;
import com.meltalor.ledger2.TransactionDirection;
import com.meltalor.ledger2.SupplyType;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger2.VatAccounting;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger.account.Account2;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

/**
 * Shared row-parsing helpers. Every rejection is raised as ImportException carrying a user-facing
 * message.
 */
public class ImportHelper
{
   /**
    * Header names match case-insensitively and the first match wins. A missing header or a short
    * row gives "", the same as a blank cell.
    */
   public static String getValue (String[] headers, String[] cols, String name)
   {
      for (int i = 0; i < headers.length && i < cols.length; i++)
      {
         if (name.equalsIgnoreCase (headers[i]))
            return cols[i];
      }
      return "";
   }

   /**
    * Always throws. Callers rely on this to skip null checks after calling it.
    */
   public static RowError invalidValue (String field, String value)
         throws ImportException
   {
      throw new ImportException ("Invalid " + field + " - '" + value + "'");
   }

   public static void missingField (String field) throws ImportException
   {
      throw new ImportException ("Missing field '" + field + "'");
   }

   /**
    * A blank optional cell gives the parser's defaultValue, which is null except for STRING. A
    * blank required cell throws "Missing field". Parse failures throw "Invalid".
    */
   public static Object getParsedValue (String[] headers, String[] cols,
         String name, boolean required, FieldParser parser)
         throws ImportException
   {
      String value = getValue (headers, cols, name);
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
         // Only reached if invalidValue returned, which it never does.
         throw new RuntimeException(); // Unreachable
      }
   }

   /**
    * Line names are 1-based: i = 0 gives "Line 1".
    */
   protected static String lineName (int i)
   {
      return "Line " + (i + 1);
   }

   /**
    * A blank cell gives false, as does any text other than "true" in any case.
    */
   protected static boolean getBoolean (String[] cols, String[] headers,
         String name) throws ImportException
   {
      Boolean parsed = (Boolean)
            getParsedValue (headers, cols, name, false, FieldParser.BOOLEAN);
      if (parsed == null)
         return false;
      return parsed.booleanValue();
   }

   public static Account2 lookupAccount (String[] cols, String[] headers,
         String name, EditContext readState) throws ImportException
   {
      String accountName = (String) getParsedValue (
            headers, cols, name, true, FieldParser.STRING);
      Account2 result = readState.accounts.findByName (accountName);
      if (result == null)
         invalidValue (name, accountName);
      // result is non-null here because invalidValue throws on an unknown name.
      checkCanPost (result, accountName);
      return result;
   }

   protected static void checkCanPost (Account2 result, String accountName)
         throws ImportException
   {
      if (!result.isPostable())
      {
         throw new ImportException ("Cannot post to account '" + accountName +
               "'");
      }
   }

   /**
    * Linear scan with an exact, case-sensitive name match. Returns the first match, or null.
    */
   protected static LedgerEntity findByName(EditContext readState, String name,
      Class clazz)
   {
      Iterator iterator = readState.entities.listOf (clazz).iterator();
      while (iterator.hasNext())
      {
         LedgerEntity entity = (LedgerEntity) iterator.next();
         if (entity.getName().equals (name))
            return entity;
      }
      return null;
   }

   protected static int getLineCount (String[] cols, String[] headers)
         throws ImportException
   {
      return getLineCount (cols, headers, true);
   }

   /**
    * "Lines" is always required. The flag only lowers the minimum from 1 to 0, and negative counts
    * always fail.
    */
   protected static int getLineCount (String[] cols, String[] headers,
         boolean required) throws ImportException
   {
      int lines = ((Integer) getParsedValue (headers, cols, "Lines", true,
            FieldParser.LINE_COUNT)).intValue();
      int minimum = required ? 1 : 0;
      if (lines < minimum)
      {
         throw new ImportException ("Must have at least " + minimum + " line");
      }
      return lines;
   }

   protected static Contact2 lookupItem (String[] headers, String[] cols,
         EditContext readState) throws ImportException
   {
      return lookupItem (headers, cols, readState, true);
   }

   /**
    * When not mandatory, a blank Name is looked up as "" and a null result is returned without
    * error.
    */
   protected static Contact2 lookupItem (String[] headers, String[] cols,
         EditContext readState, boolean mandatory) throws ImportException
   {
      String name = "Name";
      String itemName = (String) getParsedValue (
            headers, cols, name, mandatory, FieldParser.STRING);
      Contact2 result = readState.contacts().findByName (itemName);
      if (mandatory && result == null)
         invalidValue (name, itemName);
      return result;
   }

   /**
    * An unknown non-blank name throws. A blank name returns whatever the lookup gives, without
    * error.
    */
   protected static Job lookupJobOrDepartment (EditContext readState,
         String[] headers, String[] cols) throws ImportException
   {
      String name = getValue (headers, cols, "Job or Department");
      Job result = readState.jobs.findByName (name);
      if (result == null && !name.equals (""))
      {
         throw new ImportException ("Unknown job: " + name);
      }
      return result;
   }

   /**
    * Maps VAT Treatment ID 0 to 15 to a treatment. The optional VAT Flat Rate is passed to every
    * case but 0. IDs 10, 12 and 15 also require VAT Direct Rate. Non-numeric and out-of-range IDs
    * throw.
    */
   public static VatTreatment parseVatTreatment (String[] cols,
         String[] headers) throws ImportException
   {
      TaxRate flatRate = (TaxRate) getParsedValue (headers,
            cols, "VAT Flat Rate", false, FieldParser.VAT_RATE);
      String name = "VAT Treatment ID";
      String id = (String) getParsedValue (headers, cols, name, true,
            FieldParser.STRING);
      // This initial value is never used for a bad ID, because invalidValue throws.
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
               SupplyType.GOODS, Region.EU,
               VatAccounting.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 3:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyType.GOODS, Region.EU,
               VatAccounting.CUSTOMER_ACCOUNTS_FOR_VAT, null, flatRate);
         break;
      case 4:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyType.SERVICE, Region.EU,
               VatAccounting.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 5:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyType.SERVICE,
               Region.EU, VatAccounting.CUSTOMER_ACCOUNTS_FOR_VAT, null,
               flatRate);
         break;
      case 6:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyType.GOODS, Region.OUTSIDE_EU,
               VatAccounting.CUSTOMER_ACCOUNTS_FOR_VAT, null, flatRate);
         break;
      case 7:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyType.SERVICE, Region.OUTSIDE_EU,
               VatAccounting.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 8:
         result = new VatTreatment (TransactionDirection.SALE,
               SupplyType.SERVICE, Region.OUTSIDE_EU,
               VatAccounting.CUSTOMER_ACCOUNTS_FOR_VAT, null, flatRate);
         break;
      case 9:
         result = VatTreatment.forPurchase (flatRate);
         break;
      case 10:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyType.GOODS, Region.EU,
               VatAccounting.CUSTOMER_ACCOUNTS_FOR_VAT,
               parseDirectVatRate (cols, headers), flatRate);
         break;
      case 11:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyType.SERVICE, Region.EU,
               VatAccounting.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 12:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyType.SERVICE, Region.EU,
               VatAccounting.CUSTOMER_ACCOUNTS_FOR_VAT,
               parseDirectVatRate (cols, headers), flatRate);
         break;
      case 13:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyType.GOODS, Region.OUTSIDE_EU,
               VatAccounting.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 14:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyType.SERVICE, Region.OUTSIDE_EU,
               VatAccounting.SUPPLIER_COLLECTS_VAT, null, flatRate);
         break;
      case 15:
         result = new VatTreatment (TransactionDirection.PURCHASE,
               SupplyType.SERVICE, Region.OUTSIDE_EU,
               VatAccounting.CUSTOMER_ACCOUNTS_FOR_VAT,
               parseDirectVatRate (cols, headers), flatRate);
         break;
      default:
         invalidValue (name, id);
         // Only reached if invalidValue returned, which it never does.
         throw new RuntimeException(); // Unreachable
      }
      return result;
   }

   private static TaxRate parseDirectVatRate (String[] cols, String[] headers)
      throws ImportException
   {
      return (TaxRate) getParsedValue (headers,
            cols, "VAT Direct Rate", true, FieldParser.VAT_RATE);
   }

   /**
    * Throws when the VAT_FLAT_RATE_INCOME role has no account.
    */
   public static Account2 getFlatRateAccount (Map<AccountRole,Account2> roles)
      throws ImportException
   {
      Account2 flatRateAccount = roles.get (AccountRole.VAT_FLAT_RATE_INCOME);
      if (flatRateAccount == null)
      {
         throw new ImportException ("Cannot import flat rate transaction if " +
               "business has never been under flat rate scheme");
      }
      return flatRateAccount;
   }

   /**
    * Takes every field from the row except flatRateApplied, which comes from the stored treatment.
    */
   static VatTreatment mergeVatTreatment (VatTreatment calculated,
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
    * The existing account wins, and proposed is used only when existing is null.
    */
   public static Account2 coalesceAccount (Account2 proposed,
         Account2 existing)
   {
      return (existing == null) ? proposed : existing;
   }
}
