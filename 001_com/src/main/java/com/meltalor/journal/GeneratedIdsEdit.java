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

/**
 * An undoable edit of document numbering: the next number and the format for every transaction
 * type.
 */
public class GeneratedIdsEdit extends UndoableEdit {

   final AccountSettings original;

   AccountSettings edited;

   public GeneratedIdsEdit(final DocumentNumbers base, final AccountSettings custom, final String code,
            final Date when) {
      super(code, when);
      // The original state is built from custom. The edited state is filled from the company
      // numbering for every transaction type.
      this.original = new AccountSettings(custom);
      this.edited = new AccountSettings();
      for (final TransactionType type : TransactionType.values2()) {
         edited.setCode(type, base.getPattern(type));
         edited.setLimit(type, base.getCounter(type));
      }
      // Both constructors reset the counters of both states after the states are assigned.
      resetCounters();
   }

   /**
    * Parameters come in the order edited, then original, unlike the public constructor, which
    * takes the base numbering first.
    */
   GeneratedIdsEdit(final Date when, final String code, final AccountSettings edited,
            final AccountSettings original) {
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
      // Apply writes the original state to the company and revert writes the edited state.
      applyCounters(company, original);
      return null;
   }

   private void applyCounters(final Company company, final AccountSettings numbering) {
      for (final TransactionType type : TransactionType.values2()) {
         // For each type the next number is set before the format.
         company.numbering.setCounter(type, numbering.getLimit(type));
         company.numbering.setPattern(type, numbering.getCode(type));
      }
   }

   @Override
   public void revertChange(final Company company, final ObservableMap observable) {
      applyCounters(company, edited);
   }

   public boolean isPosted() {
      // True when both states are equal.
      return edited.equals(original);
   }

   public List getLines() {
      final List lines = new ArrayList();
      // Each row passes the edited value first and the original value second. Next numbers are
      // shown as decimal strings.
      lines.add(createEntry(Formatter2.textLiteral("Next Invoice Number"),
               Integer.toString(edited.getLimit(TransactionType.SALES_INVOICE)),
               Integer.toString(original.getLimit(TransactionType.SALES_INVOICE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Credit Note Number"),
               Integer.toString(edited.getLimit(TransactionType.SALES_CREDIT_NOTE)),
               Integer.toString(original.getLimit(TransactionType.SALES_CREDIT_NOTE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Purchase Invoice Number"),
               Integer.toString(edited.getLimit(TransactionType.PURCHASE_INVOICE)),
               Integer.toString(original.getLimit(TransactionType.PURCHASE_INVOICE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Purchase Credit Note Number"),
               Integer.toString(edited.getLimit(TransactionType.PURCHASE_CREDIT_NOTE)),
               Integer.toString(original.getLimit(TransactionType.PURCHASE_CREDIT_NOTE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Quote Number"),
               Integer.toString(edited.getLimit(TransactionType.QUOTE)),
               Integer.toString(original.getLimit(TransactionType.QUOTE))));
      lines.add(createEntry(Formatter2.textLiteral("Next Purchase Order Number"),
               Integer.toString(edited.getLimit(TransactionType.PURCHASE_ORDER)),
               Integer.toString(original.getLimit(TransactionType.PURCHASE_ORDER))));
      lines.add(createEntry(Formatter2.textLiteral("Next Money Received Number"),
               Integer.toString(edited.getLimit(TransactionType.MONEY_IN)),
               Integer.toString(original.getLimit(TransactionType.MONEY_IN))));
      lines.add(createEntry(Formatter2.textLiteral("Next Money Paid Out Number"),
               Integer.toString(edited.getLimit(TransactionType.MONEY_OUT)),
               Integer.toString(original.getLimit(TransactionType.MONEY_OUT))));
      lines.add(createEntry(Formatter2.textLiteral("Next Allocate Credit Number"),
               Integer.toString(edited.getLimit(TransactionType.ALLOC_CREDIT)),
               Integer.toString(original.getLimit(TransactionType.ALLOC_CREDIT))));
      lines.add(createEntry(Formatter2.textLiteral("Next General Transaction Number"),
               Integer.toString(edited.getLimit(TransactionType.GENERAL_TXN)),
               Integer.toString(original.getLimit(TransactionType.GENERAL_TXN))));

      // Format rows pass the format strings as they are, with no conversion.
      lines.add(createEntry(Formatter2.textLiteral("Invoice Format"),
               edited.getCode(TransactionType.SALES_INVOICE),
               original.getCode(TransactionType.SALES_INVOICE)));
      lines.add(createEntry(Formatter2.textLiteral("Credit Note Format"),
               edited.getCode(TransactionType.SALES_CREDIT_NOTE),
               original.getCode(TransactionType.SALES_CREDIT_NOTE)));
      lines.add(createEntry(Formatter2.textLiteral("Purchase Invoice Format"),
               edited.getCode(TransactionType.PURCHASE_INVOICE),
               original.getCode(TransactionType.PURCHASE_INVOICE)));
      lines.add(createEntry(Formatter2.textLiteral("Purchase Credit Note Format"),
               edited.getCode(TransactionType.PURCHASE_CREDIT_NOTE),
               original.getCode(TransactionType.PURCHASE_CREDIT_NOTE)));
      lines.add(createEntry(Formatter2.textLiteral("Quote Format"),
               edited.getCode(TransactionType.QUOTE),
               original.getCode(TransactionType.QUOTE)));
      lines.add(createEntry(Formatter2.textLiteral("Purchase Order Format"),
               edited.getCode(TransactionType.PURCHASE_ORDER),
               original.getCode(TransactionType.PURCHASE_ORDER)));
      lines.add(createEntry(Formatter2.textLiteral("Money Received Format"),
               edited.getCode(TransactionType.MONEY_IN),
               original.getCode(TransactionType.MONEY_IN)));
      lines.add(createEntry(Formatter2.textLiteral("Money Paid Out Format"),
               edited.getCode(TransactionType.MONEY_OUT),
               original.getCode(TransactionType.MONEY_OUT)));
      lines.add(createEntry(Formatter2.textLiteral("Allocate Credit Format"),
               edited.getCode(TransactionType.ALLOC_CREDIT),
               original.getCode(TransactionType.ALLOC_CREDIT)));
      lines.add(createEntry(Formatter2.textLiteral("General Transaction Format"),
               edited.getCode(TransactionType.GENERAL_TXN),
               original.getCode(TransactionType.GENERAL_TXN)));

      return lines;
   }

   public static GeneratedIdsEdit create(final DocumentNumbers numbering, final AccountSettings original,
            final String code) {
      // The edit is timestamped with SystemClock.now() at the moment it is created.
      return new GeneratedIdsEdit(numbering, original, code, SystemClock.now());
   }

   @Override
   public String getCode() {
      return "Edit Generated IDs";
   }

   @Override
   public String getDescription() {
      return "Edited Generated IDs";
   }
}
