/*
 * Journal edit that replaces an invoice-like document with an edited version and can restore the
 * original. The constructor captures both versions as TransactionRecord snapshots along with the
 * contact names and types, validates both, and records whether the edited comment is outside the
 * types-without-tax set and whether the document was a draft. applyRecord finds the live document
 * by the record id and sends the record, converted back to DocumentData, to either updateDelivery
 * or updateInvoice depending on the draft flag. Apply uses the edited record and revert uses the
 * original. getLines pairs every old and new field, line by line, for display.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.StringSet;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.document.Formatter2;
import com.meltalor.document.LedgerLine;
import com.meltalor.document.TransactionRecord;
import com.meltalor.ui.Formats;
import com.meltalor.util.ObservableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditTransaction extends UndoableEdit {
    final TransactionRecord original;
    final TransactionRecord edited;
    /**
     * True when the edited comment is not in typesWithoutTax. It decides whether revert removes
     * the comment from the company's string set, and it feeds isPosted.
     */
    final boolean taxable;
    /**
     * Contact type of the original party; editedCurrency holds the contact type of the edited
     * contact.
     */
    final ContactType originalCurrency;
    final String reference;
    final ContactType editedCurrency;
    final String contactName;
    /**
     * Taken from existingDoc.isDraft(). It selects updateDelivery over updateInvoice and is passed
     * into the document type name.
     */
    final boolean taxInclusive;

    public EditTransaction(Document2 existingDoc,
                           DocumentData editedDoc,
                           StringSet typesWithoutTax,
                           String parentAccountName, Date eventDate) {
        super(parentAccountName, eventDate, true);
        original = new TransactionRecord(existingDoc);
        // The edited snapshot is built with the existing document's sequence rather than a new
        // one.
        edited = new TransactionRecord(existingDoc.getSequence(), editedDoc);
        taxable = ! typesWithoutTax.contains(editedDoc.comment);
        reference = existingDoc.getParty().getName();
        originalCurrency = existingDoc.getParty().getContactType();
        contactName = editedDoc.contact.getName();
        editedCurrency = editedDoc.contact.getContactType();
        // Both records are validated at construction, so an invalid record fails here before
        // anything is applied.
        original.validate();
        edited.validate();
        taxInclusive = existingDoc.isDraft();
    }

    /**
     * @see com.meltalor.journal.UndoableEdit#applyChange(com.meltalor.invoicing.Company, com.meltalor.util.ObservableMap)
     */
    @Override
    public Object applyChange(Company company, ObservableMap changedValues) {
        applyRecord(company, changedValues, edited, taxInclusive);
        // The edited comment is added to the company's string set on every apply.
        company.stringSet.add(edited.comment);
        return null;
    }

    private static void applyRecord(Company company, ObservableMap changedValues, TransactionRecord record, boolean taxInclusive) {
        // The live document is looked up by the record id each time, so apply and revert act on
        // the current register state.
        DocumentBase original = company.register.findById(record.id);
        DocumentData editedDoc = record.toWrapper(company);
        // When the flag is true the document is cast to ExemptItem, otherwise to PaidItem; a
        // mismatched type throws ClassCastException.
        if (taxInclusive) {
            company.transactionService.updateDelivery(((ExemptItem) original), editedDoc, changedValues);
        } else {
            company.transactionService.updateInvoice(((PaidItem) original), editedDoc, changedValues);
        }
    }

    /**
     * @see com.meltalor.journal.UndoableEdit#revertChange(com.meltalor.invoicing.Company, com.meltalor.util.ObservableMap)
     */
    @Override
    public void revertChange(Company company, ObservableMap changedValues) {
        applyRecord(company, changedValues, original, taxInclusive);
        // The comment is removed only when the edit was marked taxable.
        if (taxable) {
            company.stringSet.remove(edited.comment);
        }
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#isPosted()
     */
    @Override
    public boolean isPosted() {
        // True only when the two snapshots are equal and the edit is not taxable.
        return original.equals(edited) && ! taxable;
    }

    @Override
    protected String getSubjectName() {
        // The subject name comes from the original contact type, the original record and the draft
        // flag.
        return InvoiceTransaction.getDocumentTypeName(originalCurrency, original, taxInclusive);
    }

    @Override
    protected String getSubjectDetail() {
        return edited.description;
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getLines()
     */
    @Override
    public List getLines() {
        List list = new ArrayList();
        list.add(createEntry(InvoiceTransaction.idLabel, original.description, edited.description));
        list.add(createEntry(InvoiceTransaction.customerOrSupplierLabel, reference, contactName));
        list.add(createEntry(Formatter2.text("Date"), original.date, edited.date));
        list.add(createEntry(InvoiceTransaction.customerOrSupplierReferenceLabel, original.counterpartyReference, edited.counterpartyReference));
        list.add(createEntry(InvoiceTransaction.shipToLabel, original.address, edited.address));
        list.add(createEntry(Formatter2.bool("Tax Inclusive"), new Boolean(original.taxInclusive), new Boolean(edited.taxInclusive)));
        // Loops up to the longer line list. For the side with fewer lines the helpers return null;
        // with 2 original lines and 3 edited lines, the third group shows null old values.
        for (int i = 0, count = Math.max(original.lines.size(), edited.lines.size()); i < count; i++) {
            list.add(createEntry(Formatter2.lineDecimal("Quantity", i), getLineQuantity(original, i), getLineQuantity(edited, i)));
            list.add(createEntry(InvoiceTransaction.descriptionField(i), getLineDescription(original, i), getLineDescription(edited, i)));
            list.add(createEntry(InvoiceTransaction.accountField(i), getLineAccount(original, i), getLineAccount(edited, i)));
            list.add(createEntry(InvoiceTransaction.vatRateField(i), getLineTaxRate(original, i), getLineTaxRate(edited, i)));
            // The sign of the edited total chooses the labels for the tax and net amount columns;
            // it does not depend on i.
            boolean forSource = edited.getAmount().isNonNegative();
            list.add(createEntry(InvoiceTransaction.vatAmountField(i, forSource), getLineTaxAmount(original, i), getLineTaxAmount(edited, i)));
            list.add(createEntry(InvoiceTransaction.amountExVatField(i, forSource), getLineTotal(original, i), getLineTotal(edited, i)));
        }
        list.add(createEntry(InvoiceTransaction.termsLabel, original.paymentTermsName, edited.paymentTermsName));
        list.add(createEntry(InvoiceTransaction.commentsLabel, original.comment, edited.comment));
        list.add(createEntry(InvoiceTransaction.journalMemoLabel, original.memo, edited.memo));
        list.add(createEntry(InvoiceTransaction.vatTreatmentLabel, original.vatTreatment.describe(), edited.vatTreatment.describe()));
        list.add(createEntry(InvoiceTransaction.freeTextLabel, original.summary, edited.summary));
        list.add(createEntry(InvoiceTransaction.jobLabel, original.getJobName(), edited.getJobName()));
        return list;
    }

    /**
     * This and the other line helpers return null for an index past the end instead of throwing,
     * so the two records may have different line counts.
     */
    private static BigDecimal getLineQuantity(TransactionRecord record, int i) {
        if (i < record.lines.size()) {
            return record.lines.get(i).quantity;
        } else {
            return null;
        }
    }


    private static String getLineDescription(TransactionRecord record, int i) {
        if (i < record.lines.size()) {
            return record.lines.get(i).description;
        } else {
            return null;
        }
    }

    /**
     * Prefers the tax code, then the formatted tax rate; null when neither is set.
     */
    private static String getLineTaxRate(TransactionRecord record, int i) {
        if (i < record.lines.size()) {
            LedgerLine line = record.lines.get(i);
            if (line.taxCode != null) {
                return line.taxCode;
            } else if (line.taxRate != null) {
                return Formats.formatRate(line.taxRate);
            }
        }
        return null;
    }


    private static AccountEntry getLineAccount(TransactionRecord record, int i) {
        if (i < record.lines.size()) {
            return record.lines.get(i).account;
        } else {
            return null;
        }
    }

    private static Amount getLineTotal(TransactionRecord existing, int i) {
        if (i < existing.lines.size()) {
            return existing.lines.get(i).lineTotal;
        } else {
            return null;
        }
    }

    private static Amount getLineTaxAmount(TransactionRecord existing, int i) {
        if (i < existing.lines.size()) {
            return existing.lines.get(i).taxAmount;
        } else {
            return null;
        }
    }


    /**
     * Read by DateResolver for edited transactions.
     */
    public CalendarDate getChangedDate() {
        // Returns the edited date only when it differs from the original, otherwise null;
        // edited.date must be non-null because equals is called on it.
        return diffOrNull(original.date, edited.date);
    }

    /**
     * Rebuilds a stored edit using the given sequence settings instead of fresh ones, and
     * validates both records as the public constructor does.
     */
    EditTransaction(Date date, String parentAccountName, boolean taxable,
                    String contactName, ContactType editedType, TransactionRecord edited,
                    String reference, ContactType originalType, TransactionRecord original, SequenceSettings state, boolean provisional) {
        super(parentAccountName, date, state);
        this.taxable = taxable;
        this.contactName = contactName;
        this.editedCurrency = editedType;
        this.edited = edited;
        this.reference = reference;
        this.originalCurrency = originalType;
        this.original = original;
        this.taxInclusive = provisional;
        original.validate();
        edited.validate();
    }
}
