/*
 * Records a change to the text labels and style positions of the company's document template,
 * holding a base and a custom map for each. applyChange installs the base maps and revertChange
 * the custom maps, and isPosted reports whether both pairs match. getLines builds one display row
 * per print label, pairing custom text with base text; positions appear in no row.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentTemplate;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InvoiceCustomisation extends UndoableEdit {

   /**
    * Maps print labels to texts; installed by applyChange and read by addRow.
    */
   final Map baseTexts;

   /**
    * Custom texts per print label, installed by revertChange.
    */
   final Map customTexts;

   /**
    * Style positions installed by applyChange; compared in isPosted but not shown by getLines.
    */
   final Map basePositions;

   /**
    * Style positions installed by revertChange.
    */
   final Map customPositions;

   InvoiceCustomisation(final String code, final Date when, final Map baseTexts, final Map customTexts,
            final Map basePositions,
            final Map customPositions) {
      super(code, when);
      // Validation runs on the caller's maps before any field is set: texts through validateLabels
      // and positions through validateStyles.
      DocumentTemplate.validateLabels(baseTexts);
      DocumentTemplate.validateLabels(customTexts);
      DocumentTemplate.validateStyles(basePositions);
      DocumentTemplate.validateStyles(customPositions);
      // unmodifiableMap wraps without copying, so later changes the caller makes to the passed
      // maps still show through these fields, while this class itself cannot change them.
      this.baseTexts = Collections.unmodifiableMap(baseTexts);
      this.customTexts = Collections.unmodifiableMap(customTexts);
      this.basePositions = Collections.unmodifiableMap(basePositions);
      this.customPositions = Collections.unmodifiableMap(customPositions);
   }

   @Override
   public DocumentTemplate applyChange(final Company company, final ObservableMap observable) {
      // The method is declared to return DocumentTemplate but returns null. The template is
      // changed in place, with labels set before styles.
      company.documentTemplate.setLabels(baseTexts);
      company.documentTemplate.setStyles(basePositions);
      return null;
   }

   /**
    * Rows fall into five groups in the order listed: invoice fields with other document titles,
    * contact fields, statement fields, receipt fields and payment notice fields. Reordering the
    * calls reorders the rows.
    */
   public List getLines() {
      final ArrayList result = new ArrayList();
      addRow(result, "Invoice Title", PrintLabel.INVOICE_TITLE);
      addRow(result, "Invoice Number", PrintLabel.INVOICE_ID);
      addRow(result, "Invoice Date", PrintLabel.INVOICE_DATE);
      addRow(result, "Invoice Page Number", PrintLabel.INVOICE_PAGE);
      addRow(result, "Invoice Page No. Divider", PrintLabel.INVOICE_PAGE_NUMBER_DIVIDER);
      addRow(result, "Invoice Bill To", PrintLabel.INVOICE_ADDRESS);
      addRow(result, "Invoice Purchase Order No.", PrintLabel.INVOICE_CUSTOMER_REF);
      addRow(result, "Invoice Terms", PrintLabel.INVOICE_TERMS);
      addRow(result, "Invoice Quantity Column", PrintLabel.INVOICE_QUANTITY_COLUMN);
      addRow(result, "Invoice Description Column", PrintLabel.INVOICE_DESCRIPTION_COLUMN);
      addRow(result, "Invoice Unit Price Column", PrintLabel.INVOICE_PRICE_COLUMN);
      addRow(result, "Invoice Line Total Column", PrintLabel.INVOICE_LINE_TOTAL_COLUMN);
      addRow(result, "Invoice Tax Column", PrintLabel.INVOICE_TAX_COLUMN);
      addRow(result, "Invoice Page Continued", PrintLabel.INVOICE_PAGE_CONTINUED);
      addRow(result, "Invoice Subtotal", PrintLabel.INVOICE_SUBTOTAL);
      addRow(result, "Invoice Tax Total", PrintLabel.INVOICE_TAX_TOTAL);
      addRow(result, "Invoice Total", PrintLabel.INVOICE_TOTAL);
      addRow(result, "Invoice Paid to Date", PrintLabel.INVOICE_PAID_TO_DATE);
      addRow(result, "Invoice Balance Due", PrintLabel.INVOICE_BALANCE_DUE);
      addRow(result, "Credit Note Title", PrintLabel.CREDIT_NOTE_TITLE);
      addRow(result, "Purchase Invoice Title", PrintLabel.PURCHASE_INVOICE_TITLE);
      addRow(result, "Purchase Credit Note Title", PrintLabel.PURCHASE_CREDIT_NOTE_TITLE);
      addRow(result, "Quote Title", PrintLabel.QUOTE_TITLE);
      addRow(result, "Purchase Order Title", PrintLabel.PURCHASE_ORDER_TITLE);
      addRow(result, "Delivery Note Title", PrintLabel.DELIVERY_NOTE_TITLE);
      addRow(result, "Delivery Note Ship To", PrintLabel.DELIVERY_NOTE_SHIP_TO);
      addRow(result, "Invoice Tax Description", PrintLabel.TAX_DESCRIPTION);

      addRow(result, "Contact Phone", PrintLabel.CONTACT_PHONE);
      addRow(result, "Contact Fax", PrintLabel.CONTACT_FAX);
      addRow(result, "Contact Email", PrintLabel.CONTACT_EMAIL);
      addRow(result, "Contact Company Number", PrintLabel.CONTACT_COMPANY_NO);
      addRow(result, "Contact VAT Reg. Number", PrintLabel.CONTACT_VAT_REG_NO);

      addRow(result, "Statement Title", PrintLabel.STATEMENT_TITLE);
      addRow(result, "Statement Invoice Date", PrintLabel.STATEMENT_INVOICE_DATE);
      addRow(result, "Statement Invoice Number", PrintLabel.STATEMENT_INVOICE_NO);
      addRow(result, "Statement Invoice Description", PrintLabel.STATEMENT_INVOICE_DESC);
      addRow(result, "Statement Invoice Total", PrintLabel.STATEMENT_INVOICE_TOTAL);
      addRow(result, "Statement Invoice Paid", PrintLabel.STATEMENT_INVOICE_PAID);
      addRow(result, "Statement Balance", PrintLabel.STATEMENT_INVOICE_BALANCE);
      addRow(result, "Statement Total Due", PrintLabel.STATEMENT_TOTAL_DUE);
      addRow(result, "Statement Not Overdue", PrintLabel.STATEMENT_NOT_OVERDUE);
      addRow(result, "Statement To 30 Days Overdue", PrintLabel.STATEMENT_TO_30_DAYS_OVERDUE);
      addRow(result, "Statement To 60 Days Overdue", PrintLabel.STATEMENT_TO_60_DAYS_OVERDUE);
      addRow(result, "Statement To 90 Days Overdue", PrintLabel.STATEMENT_TO_90_DAYS_OVERDUE);
      addRow(result, "Statement Above 90 Days Overdue", PrintLabel.STATEMENT_ABOVE_90_DAYS_OVERDUE);

      addRow(result, "Receipt Title", PrintLabel.RECEIPT_TITLE);
      addRow(result, "Receipt Address", PrintLabel.RECEIPT_ADDRESS);
      addRow(result, "Receipt ID", PrintLabel.RECEIPT_ID);
      addRow(result, "Receipt Amount", PrintLabel.RECEIPT_AMOUNT);
      addRow(result, "Receipt Description", PrintLabel.RECEIPT_DESCRIPTION);

      addRow(result, "Payment Notice Title", PrintLabel.PAYMENT_NOTICE_TITLE);
      addRow(result, "Payment Notice Address", PrintLabel.PAYMENT_NOTICE_ADDRESS);
      addRow(result, "Payment Notice ID", PrintLabel.PAYMENT_NOTICE_ID);

      return result;
   }

   private void addRow(final List result, final String name, final PrintLabel label) {
      // Both maps are looked up by the same label. Map.get gives null for a label missing from a
      // map, so such a row shows null on that side.
      result.add(createEntry(Formatter2.textLiteral(name), customTexts.get(label),
               baseTexts.get(label)));
   }

   @Override
   public String getTitle() {
      return "Customise Invoice";
   }

   @Override
   public String getDescription() {
      return "Customised Invoice Page";
   }

   public boolean isPosted() {
      // Both pairs must match, so an edit that only moved positions but kept the texts still
      // reports false.
      return baseTexts.equals(customTexts) && basePositions.equals(customPositions);
   }

   @Override
   public void revertChange(final Company company, final ObservableMap observable) {
      // Mirrors applyChange with the custom maps, again setting labels before styles.
      company.documentTemplate.setLabels(customTexts);
      company.documentTemplate.setStyles(customPositions);
   }
}
