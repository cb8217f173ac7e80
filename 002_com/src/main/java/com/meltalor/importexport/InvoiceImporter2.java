/*
 * Turns one invoice-style row into a Posting that either creates a new document or updates the one
 * found by the row's ID. The row's first cell picks the kind: "Credit Note" marks quantities as
 * negative, and "Quote" or "Purchase Order" searches ExemptItem documents instead of Contact ones.
 * Header fields, the VAT treatment, credit terms and then each numbered line are parsed, after
 * which accounts are taken from the role map and the VAT and zero-total checks run. For a stored
 * document, the contact-change rule is checked and the stored treatment and reclaim account are
 * folded in before an InvoiceRecord is built.
 */
package com.meltalor.importexport;

import calendar.core.model.CalendarDate;
import com.meltalor.ledger2.Posting;
import com.meltalor.ledger2.InvoiceLine;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.settings.TransactionRecord;
import com.meltalor.ledger2.settings.InvoiceRecord;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.DocumentType;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.ReturnDraft;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvoiceImporter2 extends ImportHelper
{
   /**
    * cols[0] is read directly, so the row must have at least one cell. The ReturnDraft fields are
    * filled as they stand; for example, settings holds the date and period holds the contact. The
    * contact's type then picks the payables or receivables role.
    */
   public static Posting importInvoice (String[] cols,
         String[] headers, EditContext readState) throws ImportException
   {
      ReturnDraft dto = new ReturnDraft();
      dto.settings = (CalendarDate) getParsedValue (headers, cols,
            "Date", true, FieldParser.DATE);
      dto.filingId = (String) getParsedValue (
            headers, cols, "ID", true, FieldParser.STRING);
      dto.vrn = getValue (headers, cols, "Memo");
      dto.period = lookupItem (headers, cols, readState);
      boolean supplier = dto.period.getContactType() == ContactType.SUPPLIER;
      boolean quantitiesNegative = cols[0].equals ("Credit Note");
      // Combines the supplier side with the credit-note flag; every line amount, VAT amount and
      // given unit price is built with this one flag.
      boolean negate = Contact.isNegated (supplier, quantitiesNegative);
      dto.periodLabel = getValue (headers, cols, "Address");
      dto.submissionDate = getValue (headers, cols, "Counterparty Reference");
      dto.declarantName = getValue (headers, cols, "Comments");
      dto.reference = getValue (headers, cols, "Other Information");
      dto.submitted = getBoolean (cols, headers, "Edit Inc VAT");
      dto.treatment = parseVatTreatment (cols, headers);
      dto.status = parseCreditTerms (cols, headers, readState);
      int lineCount = getLineCount (cols, headers);
      dto.entries = new ArrayList<InvoiceLine>();
      for (int i = 0; i < lineCount; i++)
      {
         InvoiceLine line = parseLine (cols, headers, readState, negate, i);
         dto.entries.add (line);
      }

      Map<AccountRole,Account2> roles = readState.accountRoles.accountsByRole();
      dto.business = roles.get (supplier ?
            AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES :
            AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
      dto.ledger = roles.get (AccountRole.TAX_LIABILITY);
      // Set only when a flat rate was given; getFlatRateAccount throws if no flat-rate income
      // account is mapped.
      if (dto.treatment.flatRate != null)
      {
         dto.reclaimAccount = getFlatRateAccount (roles);
      }
      validateVatTreatment (dto);

      // The zero-total check applies only to credit notes.
      if (quantitiesNegative && Contact.isZeroTotal (dto))
      {
         throw new ImportException ("Total cannot be zero");
      }

      boolean exemptItem = cols[0].equals ("Quote") || cols[0].equals ("Purchase Order");
      dto.frequency = lookupJobOrDepartment (readState, headers, cols);
      BaseInvoice invoice = (BaseInvoice) findByName (readState, dto.filingId,
            exemptItem ? ExemptItem.class : Contact.class);
      // No stored document of the chosen class has this ID, so a new record is created from the
      // draft.
      if (invoice == null)
      {
         return TransactionRecord.create (dto, Money.ZERO, exemptItem, "",
               new HashMap());
      }

      // Runs before the merge, comparing the stored contact with the one parsed from this row.
      checkNameChange (invoice, dto, readState);

      // Keeps the stored invoice's flatRateApplied while taking everything else from the row.
      dto.treatment = mergeVatTreatment (dto.treatment,
            invoice.getVatTreatment());
      dto.reclaimAccount = coalesceAccount (dto.reclaimAccount,
         invoice.copyState().reclaimAccount);

      return new InvoiceRecord (invoice, dto, readState.ledgerSettings, "",
            Clock.now());
   }

   /**
    * When requiresCustomerAccounting is true, the draft must pass allEntriesResolved, or the
    * import fails with a message about zero VAT rates.
    */
   private static void validateVatTreatment (ReturnDraft dto)
      throws ImportException
   {
      if (dto.treatment.requiresCustomerAccounting())
      {
         if (!dto.allEntriesResolved())
         {
            throw new ImportException (
                  "VAT Treatment requires that VAT Rate must be zero");
         }
      }
   }

   /**
    * A contact change is allowed for exempt items and whenever contactRules permits renaming.
    * Otherwise, the parsed contact must be the same object as the stored one, compared by
    * reference.
    */
   private static void checkNameChange (BaseInvoice invoice, ReturnDraft dto,
      EditContext readState) throws ImportException
   {
      if (invoice instanceof ExemptItem)
         return;

      if (readState.contactRules.canRename ((Contact) invoice))
         return;

      if (invoice.getContact() != dto.period)
         throw new ImportException (
               "Cannot change name on invoice that has associated payments");
   }

   /**
    * Reads the line's columns under the prefix from lineName(i). A blank quantity makes a
    * description-only line, and every other line column must then be blank. With a quantity,
    * account, amount, VAT amount and VAT rate are required and unit price is optional.
    */
   private static InvoiceLine parseLine (String[] cols, String[] headers,
         EditContext readState, boolean negate, int i)
         throws ImportException
   {
      String name = lineName (i);
      String quantityCol = name + " Quantity";
      String descriptionCol = name + " Description";
      String accountCol = name + " Account";
      String amountCol = name + " Amount";
      String vatCol = name + " VAT Amount";
      String rateCol = name + " VAT Rate";
      String priceCol = name + " Unit Price";
      BigDecimal quantity = (BigDecimal) getParsedValue (headers, cols,
            quantityCol, false, FieldParser.QUANTITY);
      String description = getValue (headers, cols, descriptionCol);
      if (quantity == null) {
         checkNoLineFields (headers, cols, accountCol);
         checkNoLineFields (headers, cols, amountCol);
         checkNoLineFields (headers, cols, vatCol);
         checkNoLineFields (headers, cols, rateCol);
         checkNoLineFields (headers, cols, priceCol);
         return InvoiceLine.ofDescription (description);
      }
      Account2 account = lookupAccount (cols, headers,
            accountCol, readState);
      BigDecimal amount = (BigDecimal) getParsedValue (headers, cols,
            amountCol, true, FieldParser.AMOUNT);
      Money amountMoney = new Money (amount, negate);
      Money vatAmount = new Money ((BigDecimal) getParsedValue (headers, cols,
            vatCol, true, FieldParser.AMOUNT), negate);
      TaxRate rate = (TaxRate) getParsedValue (headers, cols,
            rateCol, true, FieldParser.VAT_RATE);
      BigDecimal unitPrice = (BigDecimal) getParsedValue (
            headers, cols, priceCol, false, FieldParser.UNIT_PRICE);
      // With no unit price, the price is derived from amount and quantity; for example, an amount
      // of 10 and a quantity of 4 give 2.5. A given price is checked against amount by
      // checkLineAmount.
      Money moneyUnitPrice = unitPrice == null ?
            amountMoney.dividedBy (quantity, 4) :
            new Money (unitPrice, negate);
      checkLineAmount (amountCol, quantity, moneyUnitPrice, amountMoney);
      return new InvoiceLine (account, amountMoney, rate, vatAmount,
            description, quantity, moneyUnitPrice);
   }

   private static void checkLineAmount (String amountCol, BigDecimal quantity,
         Money unitPrice, Money amount) throws ImportException
   {
      if (InvoiceLine.isAmountMismatch (quantity, unitPrice, amount))
         throw new ImportException (amountCol
               + " must equal Quantity multiplied by Unit Price");
   }

   /**
    * Used only for description-only lines; any non-blank value throws, naming the column.
    */
   private static void checkNoLineFields (String[] headers, String[] cols,
         String col) throws ImportException
   {
      if (!getValue (headers, cols, col).equals (""))
         throw new ImportException (col + " set but Quantity not set");
   }

   /**
    * Optional column: StringFieldParser's default of "" for a blank cell yields null terms, and a
    * non-blank name not found in creditTerms throws.
    */
   private static DocumentType parseCreditTerms (String[] cols,
         String[] headers, EditContext readState) throws ImportException
   {
      String name = "Credit Terms";
      String value = (String) getParsedValue (
            headers, cols, name, false, FieldParser.STRING);
      if (value.equals (""))
         return null;
      DocumentType result = readState.creditTerms.findByName (value);
      if (result == null)
         invalidValue (name, value);
      return result;
   }
}
