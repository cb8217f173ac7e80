/*
 * Creates or deletes an invoice-type document as an undoable change, built from a
 * TransactionRecord snapshot. When useAlternateType is set the document goes through the delivery
 * calls instead. performCreate allocates the document id the first time and notes whether the
 * comment is in company.stringSet. It then builds the document and, on the invoice path with a
 * nonzero paymentKind, posts a linked payment whose id goes into linkedIndex. performDelete works
 * in reverse: the payment first, then the document, then it re-adds the comment if it was present.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.document.Formatter2;
import com.meltalor.document.LedgerLine;
import com.meltalor.document.TransactionRecord;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.Formats;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class InvoiceTransaction extends CreateOrDeleteChange {
	
	/**
	 * Snapshot of the document; each constructor validates it.
	 */
	final TransactionRecord model;
	/**
	 * Amount of the payment posted along with the invoice. Zero means no payment; a non-negative
	 * sign means money in, a negative one money out.
	 */
	final Amount paymentKind;
	final String contactName;
	final ContactType contactType;
	
	static final Formatter2 idLabel = Formatter2.textLiteral("ID");
	static final Formatter2 customerOrSupplierLabel = Formatter2.textLiteral("Customer or Supplier");
	static final Formatter2 customerOrSupplierReferenceLabel = Formatter2.textLiteral("Customer or Supplier Reference");
    static final Formatter2 shipToLabel = Formatter2.numeric("Ship To", true);
    static final Formatter2 termsLabel = Formatter2.textLiteral("Terms");
    static final Formatter2 commentsLabel = Formatter2.textLiteral("Comments");
    static final Formatter2 journalMemoLabel = Formatter2.textLiteral("Journal Memo");
    static final Formatter2 vatTreatmentLabel = Formatter2.textLiteral("VAT Treatment");
    static final Formatter2 freeTextLabel = Formatter2.numeric("Free Text", true);
    static final Formatter2 jobLabel = Formatter2.textLiteral("Job");
    
	static Formatter2 descriptionField(int n) {
		return Formatter2.lineText("Description", true, n);
	}
	
	static Formatter2 vatRateField(int n) {
		return Formatter2.lineRef("VAT Rate", n);
	}
    
	static Formatter2 vatAmountField(int n, final boolean isSales) {
		return Formatter2.lineRefFlagged("VAT Amount", isSales, n);
	}
	
	static Formatter2 amountExVatField(int n, final boolean isSales) {
		return Formatter2.lineRefFlagged("Amount (ex VAT)", isSales, n);
	}
    
    static Formatter2 accountField(final int n) {
    	return Formatter2.lineElement("Account", n);
    }

    /**
     * Register id of the document; -1 until performCreate allocates it or it is taken from an
     * existing document.
     */
    int accountIndex = -1;
    /**
     * Register id of the automatically posted payment; stays -1 when none was posted, and
     * performDelete then skips the payment.
     */
    int linkedIndex = -1;
    /**
     * Whether company.stringSet held the record's comment when the document was created;
     * performDelete re-adds the comment only when this is true.
     */
    boolean wasPosted = false;
    /**
     * Chooses the delivery path in create and delete and makes getSubjectName report a quote or
     * purchase order. For an existing document it comes from isDraft().
     */
    final boolean useAlternateType;
    
    /**
     * Builds a change for a new document. Both the export and the resulting record (id -1) are
     * validated before the change is usable.
     */
    public InvoiceTransaction (DocumentData export, Amount payment, boolean alternate, String subjectId, Date subjectDate) {
        super(subjectDate, subjectId, false, true);
        
        export.validate();
        
        paymentKind = payment;
        contactName = export.contact.getName();
        contactType = export.contact.getContactType();
        useAlternateType = alternate;
        model = new TransactionRecord(-1, export);
        model.validate();
    }
    
    /**
     * Wraps an existing document. paymentKind is zero, so recreating it never posts a payment.
     */
    public InvoiceTransaction (Document2 invoice, String subjectName, Date subjectDate, boolean alternate) {
        super(subjectDate, subjectName, true, true);
        model = new TransactionRecord(invoice);
        paymentKind = Amount.ZERO;
        
        accountIndex = invoice.getSequence();
        contactName = invoice.getParty().getName();
        contactType = invoice.getParty().getContactType();
        model.validate();
        useAlternateType = alternate;
    }
    
	public CalendarDate getTransactionDate() {
    	return model.date;
    }
    
    public static InvoiceTransaction createNew(DocumentData export, Amount payment, boolean alternate, String subjectId) {
        return new InvoiceTransaction(export, payment, alternate, subjectId, SystemClock.now());
    }
    
    public static InvoiceTransaction createFromExisting(Document2 invoice, String subjectName) {
        return new InvoiceTransaction(invoice, subjectName, SystemClock.now(), invoice.isDraft());
    }
    
    @Override
    protected String getSubjectName() {
        return getDocumentTypeName(contactType, model, useAlternateType);
    }
    
    /**
     * Name chosen from contact type, quote flag and the sign of the record total, and the sign
     * means opposite things for the two sides. A customer non-quote with a negative total gives
     * "Credit Note", while a supplier non-quote with a non-negative total gives "Purchase Credit
     * Note".
     */
    public static String getDocumentTypeName(ContactType contactType, TransactionRecord record, boolean isQuote) {
    	final boolean isPositive = record.getAmount().isNonNegative();
    	
    	if (contactType == ContactType.CUSTOMER) {
            return isQuote ?                    "Quote" :
                   isPositive ?                 "Invoice" :
                                                "Credit Note";
        } else {
            return isQuote ?                    "Purchase Order" :
                   isPositive ?                 "Purchase Credit Note" :
                                                "Purchase Invoice";
        }
    }
    
    @Override
    protected String getSubjectDetail() {
        return model.description;
    }
    
    @Override
    protected void performDelete(Company company, ObservableMap observer) {
        // The linked payment, which was allocated against this document, is passed to updateRecord
        // before the document itself is deleted.
        if (linkedIndex != -1)
            company.transactionManager.updateRecord((AllocatedPayment)company.register.findById(linkedIndex), observer, true);
        
        boolean neverSaved = isNew();
        DocumentBase invoiceRecord = company.register.findById(accountIndex);
        
        // The cast must match what performCreate built: ExemptItem on the delivery path, PaidItem
        // otherwise.
        if (useAlternateType) {
            company.transactionService.deleteDelivery((ExemptItem)invoiceRecord, observer, neverSaved);
        } else {
            company.transactionService.deleteInvoice((PaidItem)invoiceRecord, observer, neverSaved);
        }
        
        if (wasPosted)
            company.stringSet.add(model.comment);
    }
    
    @Override
    protected Document2 performCreate(Company company, ObservableMap observer) {
        // Only a new change gets a fresh id; a recreated one keeps its earlier id.
        if (isNew())
            accountIndex = company.register.allocateId();
        
        // Captured before the document is built, so it reflects the state before this creation.
        wasPosted = company.stringSet.contains(model.comment);
        DocumentData export = model.toWrapper(company);
        
        if (useAlternateType) {
            return company.transactionService.createDelivery(accountIndex, export, observer);
        } else {
            PaidItem paidItem = company.transactionService.createInvoice(accountIndex, export, observer);
            
            // Deliveries never reach this branch, and a zero paymentKind posts nothing.
            if (!paymentKind.isZero())
                postPayment(company, observer, paidItem);
            
            return paidItem;
        }
    }

	/**
	 * The payment account comes from the record's account key resolved in the company ledger. A
	 * new payment id is allocated on every call, and the sign of paymentKind chooses the MONEY_IN
	 * or MONEY_OUT number and the default paid-into or paid-from account. The single allocation
	 * links the whole paymentKind to paidItem, and storeIn runs after the payment is created.
	 */
	private void postPayment(Company company, ObservableMap observer, PaidItem paidItem) {
        MoneyAccount account = (MoneyAccount)model.account.getKey().findAccount(company.getLedger());
        Contact2 contact = paidItem.getParty();
        
        linkedIndex = company.register.allocateId();
        // Zero would count as money in, but this method is only reached with a nonzero amount.
        boolean isIn = paymentKind.isNonNegative();
        
        List treatments = new ArrayList();
        treatments.add(new ItemAmount(paidItem, paymentKind));
        
        company.transactionManager.createPayment(linkedIndex, contact, 
                company.numbering.getFormatted(
                        isIn ? TransactionType.MONEY_IN : TransactionType.MONEY_OUT
                ), 
                model.date, 
                buildPaymentDescription(isIn, contact, paidItem), 
                paidItem.getJob(), 
                account,  
                (MoneyAccount)company.accountMappings.getMappings().get(
                            isIn ? DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT
                                                            : DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT
                ),
                treatments, null,
                observer);
        
        company.register.storeIn(observer, paidItem);
    }

    /**
     * Example: a credit note paid out to a contact named "Contact A" with description "CN-3" gives
     * "Refund Payment to Contact A for CN-3".
     */
    private String buildPaymentDescription(boolean isIn, Contact2 contact,
            PaidItem paidItem) {
        return (paidItem.isCreditNote() ? "Refund Payment" : "Invoice Payment") + 
        (isIn ? " from " : " to ") + contact.getName() +
        " for " + paidItem.getDescription();
    }
    
    /**
     * Returns six header rows, six rows per ledger line, then five footer rows, so two lines give
     * 6 + 12 + 5 = 23 rows.
     */
    public List getLines() {
        List lines = new ArrayList();
        
        lines.add(buildEntry(idLabel, model.description));
        lines.add(buildEntry(customerOrSupplierLabel, contactName));
        lines.add(buildEntry(Formatter2.text("Date"), model.date));
        lines.add(buildEntry(customerOrSupplierReferenceLabel, model.counterpartyReference));
        lines.add(buildEntry(shipToLabel, model.address));
        lines.add(buildEntry(Formatter2.bool("Tax Inclusive"), new Boolean(model.taxInclusive)));
        
        int i = 0;
        for (Iterator j = model.lines.iterator(); j.hasNext(); i++) {
            LedgerLine line = (LedgerLine)j.next();
            lines.add(buildEntry(Formatter2.lineDecimal("Quantity", i), line.quantity));
            lines.add(buildEntry(descriptionField(i), line.description));
            lines.add(buildEntry(accountField(i), line.account));
            
            String rate = line.taxCode;
            // The rate shows taxCode when present, otherwise the formatted taxRate, and null
            // when both are absent.
            if (!line.hasTaxCode())
            	rate = line.taxRate == null ? null : Formats.formatRate(line.taxRate);
            lines.add(buildEntry(vatRateField(i), rate));
            // Taken from the record total rather than the line, so every line gets the same sales
            // or purchase flag.
            final boolean isSales = model.getAmount().isNonNegative();
            lines.add(buildEntry(vatAmountField(i, isSales), line.taxAmount));
            lines.add(buildEntry(amountExVatField(i, isSales), line.lineTotal));
        }
        
        lines.add(buildEntry(termsLabel, model.paymentTermsName));
        lines.add(buildEntry(commentsLabel, model.comment));
        lines.add(buildEntry(journalMemoLabel, model.memo));
        lines.add(buildEntry(vatTreatmentLabel, model.vatTreatment.describe()));
        lines.add(buildEntry(jobLabel, model.getJobName()));
        
        return lines;
    }
    
    /**
     * Restores a saved change. It validates the record and requires non-null contact name, contact
     * type and position.
     */
    InvoiceTransaction(
            Date modified,
            String subject, 
            SequenceSettings position,
            boolean isNew, 
            boolean wasPosted,
            String contactName,
            ContactType contactType,
            TransactionRecord record, 
            int accountIndex,
            int linkedIndex, 
            Amount kind,
            boolean useAlternate) {
        super(modified, subject, isNew, position);
        
        record.validate();
        Validate.notNull(contactName);
        Validate.notNull(contactType);
        Validate.notNull(position);
        Validate.notNull(record);
        
        this.wasPosted = wasPosted;
        this.contactName = contactName;
        this.contactType = contactType;
        this.model = record;
        this.accountIndex = accountIndex;
        this.linkedIndex = linkedIndex;
        paymentKind = kind;
        useAlternateType = useAlternate;
    }
}
