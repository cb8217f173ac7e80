/*
 * Records an edit of document numbering, keeping two NumberingState snapshots of next numbers and
 * formats per transaction type: one built from a given state and one filled from a DocumentNumbers
 * source. applyChange writes the first snapshot into the company's numbering and revertChange
 * writes the second, both through applyCounters. isPosted reports whether the two snapshots are
 * equal, and getLines renders them as twenty labelled rows for display.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneratedIdsEdit extends UndoableEdit {

   /**
    * Built from the custom state passed to the public constructor, and written to the company by
    * applyChange.
    */
   final NumberingState original;

   /**
    * Filled per transaction type from DocumentNumbers in the public constructor, and written to
    * the company by revertChange.
    */
   NumberingState edited;

   public GeneratedIdsEdit(final DocumentNumbers base, final NumberingState custom, final String code,
            final Date when) {
      super(code, when);
      this.original = new NumberingState(custom);
      this.edited = new NumberingState();
      // Copies both the pattern and the counter of every type that TransactionType.copyValues
      // returns, so edited covers the same types that applyCounters later writes.
      for (final TransactionType type : TransactionType.copyValues()) {
         edited.setFormat(type, base.getPattern(type));
         edited.setNextNumber(type, base.getCounter(type));
      }
      // Runs after edited is filled, so reset acts on the copied values; both constructors end
      // with this call.
      resetCounters();
   }

   /**
    * Takes ready-made states and stores them as given without filling them, then resets them like
    * the public constructor.
    */
   GeneratedIdsEdit(final Date when, final String code, final NumberingState edited,
            final NumberingState original) {
      super(code, when);
      this.original = original;
      this.edited = edited;
      resetCounters();
   }

   private void resetCounters() {
      original.reset();
      edited.reset();
   }

   @Override
   public Object applyChange(final Company company, final ObservableMap observable) {
      // Returns null after writing; the observable map is not used here.
      applyCounters(company, original);
      return null;
   }

   /**
    * Sets the counter, then the pattern, on company.numbering for each type, overwriting whatever
    * the company held for those types.
    */
   private void applyCounters(final Company company, final NumberingState numbering) {
      for (final TransactionType type : TransactionType.copyValues()) {
         company.numbering.setCounter(type, numbering.getNextNumber(type));
         company.numbering.setPattern(type, numbering.getFormat(type));
      }
   }

   @Override
   public void revertChange(final Company company, final ObservableMap observable) {
      // Writes edited, the other snapshot from the one applyChange writes, so applying then
      // reverting leaves the company holding edited's values.
      applyCounters(company, edited);
   }

   /**
    * True when the two snapshots are equal as judged by NumberingState.equals, so an edit that
    * changed no number or format reports true.
    */
   public boolean isPosted() {
      return edited.equals(original);
   }

   /**
    * Each row passes the edited value before the original one to createEntry. The first ten rows
    * show next numbers converted with Integer.toString, and the last ten show format strings.
    */
   public List getLines() {
      final List lines = new ArrayList();
      lines.add(createEntry(Formatter2.textLiteral("Next Invoice Number"),
               Integer.toString(edited.getNextNumber(TransactionType.SALES_INVOICE)),
               Integer.toString(original.getNextNumber(TransactionType.SALES_INVOICE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Credit Note Number"),
               Integer.toString(edited.getNextNumber(TransactionType.SALES_CREDIT_NOTE)),
               Integer.toString(original.getNextNumber(TransactionType.SALES_CREDIT_NOTE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Purchase Invoice Number"),
               Integer.toString(edited.getNextNumber(TransactionType.PURCHASE_INVOICE)),
               Integer.toString(original.getNextNumber(TransactionType.PURCHASE_INVOICE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Purchase Credit Note Number"),
               Integer.toString(edited.getNextNumber(TransactionType.PURCHASE_CREDIT_NOTE)),
               Integer.toString(original.getNextNumber(TransactionType.PURCHASE_CREDIT_NOTE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Quote Number"),
               Integer.toString(edited.getNextNumber(TransactionType.QUOTE)),
               Integer.toString(original.getNextNumber(TransactionType.QUOTE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Purchase Order Number"),
               Integer.toString(edited.getNextNumber(TransactionType.PURCHASE_ORDER)),
               Integer.toString(original.getNextNumber(TransactionType.PURCHASE_ORDER))));
      lines.add(createEntry(Formatter2.textLiteral("Next Money Received Number"),
               Integer.toString(edited.getNextNumber(TransactionType.MONEY_IN)),
               Integer.toString(original.getNextNumber(TransactionType.MONEY_IN))));
      lines.add(createEntry(Formatter2.textLiteral("Next Money Paid Out Number"),
               Integer.toString(edited.getNextNumber(TransactionType.MONEY_OUT)),
               Integer.toString(original.getNextNumber(TransactionType.MONEY_OUT))));
      lines.add(createEntry(Formatter2.textLiteral("Next Allocate Credit Number"),
               Integer.toString(edited.getNextNumber(TransactionType.ALLOC_CREDIT)),
               Integer.toString(original.getNextNumber(TransactionType.ALLOC_CREDIT))));
      lines.add(createEntry(Formatter2.textLiteral("Next General Transaction Number"),
               Integer.toString(edited.getNextNumber(TransactionType.GENERAL_TXN)),
               Integer.toString(original.getNextNumber(TransactionType.GENERAL_TXN))));

      // Formats go in exactly as getFormat returns them, with no conversion, so a null format
      // reaches createEntry as null.
      lines.add(createEntry(Formatter2.textLiteral("Invoice Format"),
               edited.getFormat(TransactionType.SALES_INVOICE),
               original.getFormat(TransactionType.SALES_INVOICE)));
      lines.add(createEntry(Formatter2.textLiteral("Credit Note Format"),
               edited.getFormat(TransactionType.SALES_CREDIT_NOTE),
               original.getFormat(TransactionType.SALES_CREDIT_NOTE)));
      lines.add(createEntry(Formatter2.textLiteral("Purchase Invoice Format"),
               edited.getFormat(TransactionType.PURCHASE_INVOICE),
               original.getFormat(TransactionType.PURCHASE_INVOICE)));
      lines.add(createEntry(Formatter2.textLiteral("Purchase Credit Note Format"),
               edited.getFormat(TransactionType.PURCHASE_CREDIT_NOTE),
               original.getFormat(TransactionType.PURCHASE_CREDIT_NOTE)));
      lines.add(createEntry(Formatter2.textLiteral("Quote Format"),
               edited.getFormat(TransactionType.QUOTE),
               original.getFormat(TransactionType.QUOTE)));
      lines.add(createEntry(Formatter2.textLiteral("Purchase Order Format"),
               edited.getFormat(TransactionType.PURCHASE_ORDER),
               original.getFormat(TransactionType.PURCHASE_ORDER)));
      lines.add(createEntry(Formatter2.textLiteral("Money Received Format"),
               edited.getFormat(TransactionType.MONEY_IN),
               original.getFormat(TransactionType.MONEY_IN)));
      lines.add(createEntry(Formatter2.textLiteral("Money Paid Out Format"),
               edited.getFormat(TransactionType.MONEY_OUT),
               original.getFormat(TransactionType.MONEY_OUT)));
      lines.add(createEntry(Formatter2.textLiteral("Allocate Credit Format"),
               edited.getFormat(TransactionType.ALLOC_CREDIT),
               original.getFormat(TransactionType.ALLOC_CREDIT)));
      lines.add(createEntry(Formatter2.textLiteral("General Transaction Format"),
               edited.getFormat(TransactionType.GENERAL_TXN),
               original.getFormat(TransactionType.GENERAL_TXN)));

      return lines;
   }

   /**
    * Stamps the edit with SystemClock.now(), whereas the public constructor takes the date from
    * its caller.
    */
   public static GeneratedIdsEdit create(final DocumentNumbers numbering, final NumberingState original,
            final String code) {
      return new GeneratedIdsEdit(numbering, original, code, SystemClock.now());
   }

   @Override
   public String getTitle() {
      return "Edit Generated IDs";
   }

   @Override
   public String getDescription() {
      return "Edited Generated IDs";
   }
}
