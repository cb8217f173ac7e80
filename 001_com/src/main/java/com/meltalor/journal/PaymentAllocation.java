/*
 * Describes an edit to a payment or credit allocation as two RecurringTemplate snapshots, before
 * and after, plus the contact names, contact types and allocated item descriptions on each side.
 * The Bill and CreditNoteLine constructors both feed a private constructor, which builds the after
 * snapshot from the new values and reads the before side from the existing allocation. Another
 * constructor takes every field ready-made. applyChange and revertChange hand the after or before
 * snapshot to a subclass's applyTo, and getLines renders both sides as display rows.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.document.Formatter2;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import com.meltalor.ledger2.TaxCalculation;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class PaymentAllocation extends UndoableEdit {
   final RecurringTemplate original;

   final RecurringTemplate edited;

   /**
    * Taken from the existing allocation's contact, while contactName comes from the newly chosen
    * contact.
    */
   final String originalContactName;

   final ContactType originalContactType;

   final String contactName;

   final ContactType contactType;

   /**
    * Set from the credit note's customer reference on the credit note path, and null on the bill
    * path.
    */
   final String referenceCode;

   /**
    * Number of the new payment, or null when no payment was given.
    */
   final String sourceNumber;

   /**
    * Descriptions of the invoices in the existing allocation, read by index in getLines alongside
    * original.values.
    */
   final List originalItemNames;

   final List itemNames;

   protected PaymentAllocation(final Date when, final String code, final RecurringTemplate original,
            final RecurringTemplate edited, final String originalContactName, final ContactType originalContactType,
            final String contactName, final ContactType contactType, final String customerReference,
            final String sourceNumber, final List originalItemNames, final List itemNames,
            final SequenceSettings sequence) {
      super(code, when, sequence);
      this.original = original;
      this.edited = edited;
      this.originalContactName = originalContactName;
      this.originalContactType = originalContactType;
      this.contactName = contactName;
      this.contactType = contactType;
      this.referenceCode = customerReference;
      this.sourceNumber = sourceNumber;
      this.originalItemNames = originalItemNames;
      this.itemNames = itemNames;
   }

   protected PaymentAllocation(final CreditNoteLine note, final Contact2 contact, final String dateCode,
            final CalendarDate when, final String typeCode, final Job detail, final MoneyAccount from,
            final MoneyAccount to,
            final List invoices, final PaidItem payment, final String code, final Date at) {
      // On the credit note path no tax calculation is passed, and the customer reference of the
      // note's credit note becomes referenceCode.
      this(new RecurringTemplate(note), note, contact, dateCode, when, typeCode, detail, from, to, invoices, payment,
               null, note.getCreditNote().getCustomerReference(), code, at);
   }

   protected PaymentAllocation(final Bill bill, final Contact2 contact, final String dateCode, final CalendarDate when,
            final String typeCode, final Job detail, final MoneyAccount from, final MoneyAccount to,
            final List invoices, final PaidItem payment, final TaxCalculation taxCode, final String code, final Date at) {
      // On the bill path the tax calculation is passed through and the reference is null.
      this(new RecurringTemplate(bill), bill, contact, dateCode, when, typeCode, detail, from, to, invoices, payment,
               taxCode, null, code, at);
   }

   private PaymentAllocation(final RecurringTemplate original, final AllocatedPayment base, final Contact2 contact,
            final String dateCode, final CalendarDate when, final String typeCode, final Job detail,
            final MoneyAccount from, final MoneyAccount to, final List invoices, final PaidItem payment,
            final TaxCalculation taxCode, final String ref, final String code, final Date at) {
      super(code, at, true);
      this.original = original;
      // The after snapshot keeps the existing allocation's sequence but takes every other value
      // from the arguments.
      this.edited = new RecurringTemplate(base.getSequence(), contact, dateCode, when, typeCode, detail, from, to,
               invoices, payment, taxCode);
      this.originalContactName = base.getContact().getName();
      this.originalContactType = base.getContact().getContactType();
      this.contactName = contact.getName();
      this.contactType = contact.getContactType();
      originalItemNames = new ArrayList();
      // Each element is cast to ItemAmount, so both invoice lists must hold only ItemAmount
      // entries or the cast fails.
      for (Iterator it = base.getInvoices().iterator(); it.hasNext();) {
         ItemAmount allocated = (ItemAmount) it.next();
         originalItemNames.add(allocated.invoice.getDescription());
      }
      itemNames = new ArrayList();
      for (Iterator it = invoices.iterator(); it.hasNext();) {
         ItemAmount allocated = (ItemAmount) it.next();
         itemNames.add(allocated.invoice.getDescription());
      }
      this.sourceNumber = payment == null ? null : payment.getNumber();
      this.referenceCode = ref;
   }

   @Override
   public Object applyChange(final Company company, final ObservableMap observable) {
      // Returns null; the subclass's applyTo performs the change using the after snapshot.
      applyTo(company, observable, edited);
      return null;
   }

   protected abstract void applyTo(Company company, ObservableMap observable, RecurringTemplate template);

   @Override
   public void revertChange(final Company company, final ObservableMap observable) {
      applyTo(company, observable, original);
   }

   public boolean isPosted() {
      return original.equals(edited);
   }

   @Override
   protected String getSubjectDetail() {
      return edited.label;
   }

   @Override
   protected String getSubjectName() {
      // No target reference marks a credit allocation, and this is checked before the refund test.
      if (edited.targetRef == null) {
         return "Credit Allocation";
      }
      if (isRefund()) {
         return "Refund Payment";
      }
      return "Invoice Payment";
   }

   private boolean isRefund() {
      // && binds tighter than ||, so this reads as (flagged and supplier) or (not flagged and
      // customer). For example, a flagged customer payment is not a refund and is named Invoice
      // Payment.
      return edited.flagged && contactType == ContactType.SUPPLIER || !edited.flagged
               && contactType == ContactType.CUSTOMER;
   }

   public List getLines() {
      final List result = new ArrayList();
      result.add(createEntry(AbstractPaymentTransaction.idLabel, original.label, edited.label));
      result.add(createEntry(AbstractPaymentTransaction.contactLabel, originalContactName, contactName));
      result.add(createEntry(AbstractPaymentTransaction.dateLabel, original.date, edited.date));
      // This choice looks at the before snapshot, whereas getSubjectName looks at the after one.
      // With no target reference, the row compares referenceCode with sourceNumber.
      if (original.targetRef == null) {
         result.add(createEntry(AbstractPaymentTransaction.creditIdLabel, referenceCode, sourceNumber));
      } else if (original.flagged) {
         result.add(createEntry(AbstractPaymentTransaction.depositAccountLabel, original.targetRef,
                  edited.targetRef));
      } else {
         result.add(createEntry(AbstractPaymentTransaction.paidFromAccountLabel, original.targetRef,
                  edited.targetRef));
      }
      result.add(createEntry(AbstractPaymentTransaction.memoLabel, original.description, edited.description));
      result.add(createEntry(AbstractPaymentTransaction.jobLabel, original.getJobName(), edited.getJobName()));
      // The row count follows the longer amount list. For example, two amounts before and three
      // after gives n = 3, and when the before lists hold two entries, the third pair shows null
      // for the before name and amount.
      final int n = Math.max(original.values.size(), edited.values.size());
      for (int i = 0; i < n; i++) {
         final String origItem = getItemName(originalItemNames, i);
         final String editedItem = getItemName(itemNames, i);
         result.add(createEntry(AbstractPaymentTransaction.idField(i), origItem, editedItem));
         result.add(createEntry(getLineField(i), getItemValue(original.values, i), getItemValue(edited.values, i)));
      }
      return result;
   }

   private Formatter2 getLineField(final int lineNum) {
      // Amount settled is used only for the paid-from case of getLines, a target reference without
      // the flag. Credit allocations and deposits use amount applied.
      if (original.targetRef != null && !original.flagged) {
         return AbstractPaymentTransaction.amountSettledField(lineNum);
      }
      return AbstractPaymentTransaction.amountAppliedField(lineNum);
   }

   private String getItemName(final List details, final int lineNum) {
      if (lineNum < details.size()) {
         return (String) details.get(lineNum);
      }
      return null;
   }

   private static Amount getItemValue(final List values, final int lineNum) {
      if (lineNum < values.size()) {
         return (Amount) values.get(lineNum);
      }
      return null;
   }

   public CalendarDate getChangedDate() {
      return PaymentAllocation.<CalendarDate> diffOrNull(original.date, edited.date);
   }
}
