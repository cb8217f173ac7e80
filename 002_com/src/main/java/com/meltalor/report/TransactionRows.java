/*
 * Builds the rows for one contact: the constructor adds a minor heading keyed to the contact, and
 * each addRows call turns an invoice's allocation items into NORMAL rows. Items with a zero
 * transaction amount, or with a reporting date outside the period, are skipped. The remaining
 * items go through the TaxAnalyser, whose CIS figures for the item's transaction fill the row and
 * three running totals.
 */
package com.meltalor.report;

import com.meltalor.ledger2.AmountUtils;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

import java.util.Iterator;

/**
 * Report subsection that itemises all transactions related to a given contact and period.
 */
class TransactionRows extends ReportSection {

   public TransactionRows(Contact2 contact) {
      super(contact.getPhone(), 0);
      ReportRow heading = ReportRow.of(RowStyle.HEADING_MINOR, contact.getPhone(), "", "", "", "", "", "");
      heading.key = RowKey.ofContact(contact);
      isCustomer = contact.getContactType() == ContactType.CUSTOMER;
      addRowLine(heading);
   }

   public void addRows(InvoiceTransaction invoice,
                       PeriodPair periodPair,
                       TaxAnalyser ta) {

      for (Iterator i = invoice.allocationList().iterator(); i.hasNext();) {
         ItemAmount item = (ItemAmount)i.next();
         if (item.transaction.getAmount().isZero()) {
            continue;
         }

         // Work out the effective date for reporting the transaction.
         a.a.a.b adjustedDate = invoice.getDate();
         // Credits are reported on the allocated transaction's date rather than the invoice date.
         if (invoice.isCredit()) {
            adjustedDate = item.transaction.getDate();
         }

         // If the adjusted date is inside the report period, show the item.
         if (!periodPair.contains(adjustedDate)) {
            continue;
         }
         // add must come first: it sets the accumulator that cisBasis, cisAmount and cisLabour
         // read.
         ta.add(item);
         addRow(invoice, ta.cisBasis(), ta.cisAmount(), ta.cisLabour(), adjustedDate);
      }
   }

   private void addRow(LedgerEntity entity,
                       Amount output,
                       Amount input,
                       Amount inputVat,
                       a.a.a.b adjustedDate) {

      // Arguments arrive as basis, amount and labour. For a basis of 100 and labour of 20 the
      // derived difference is 80.
      Money inputExVat = AmountUtils.subtractAmounts(output, inputVat);
      String dateStr = MoneyDateFormats.formatDate(adjustedDate);
      String description = entity.getDescription();
      ReportRow row = new ReportRow();
      row.style = RowStyle.NORMAL;
      row.key = new RowKey(entity);
      // The basis, labour and difference cells use the customer flag as the reversed setting, and
      // the amount cell uses its opposite.
      String outStr = MoneyDateFormats.formatMoney(output, isCustomer);
      String vatStr = AmountUtils.formatAmount(inputVat, isCustomer);
      String exVatStr = AmountUtils.formatAmount(inputExVat, isCustomer);
      String inStr = MoneyDateFormats.formatMoney(input, !isCustomer);
      String[] values = new String[] { "", dateStr, description, outStr, vatStr, exVatStr, inStr };
      row.setValues(values);
      addRowWithValue(row, output);
      // runningTotal adds the amount argument, runningExVat the labour argument and runningCis the
      // derived difference.
      runningTotal = runningTotal.add(input);
      runningExVat = AmountUtils.addAmounts(runningExVat, inputVat);
      runningCis = AmountUtils.addAmounts(runningCis, inputExVat);
   }

   final boolean isCustomer;
   Amount runningTotal = Amount.ZERO;
   Amount runningExVat = Amount.ZERO;
   Amount runningCis = Amount.ZERO;


}
