package com.meltalor.invoicing;



import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger2.Contact2;
import app.calendar.CalendarDate;
import com.meltalor.account.MoneyAccount;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class DocumentData {
	public Contact2 contact;
	public String comment;
	public String date;
	public String label;
	public String description;
	public String reference;
	public List lines;
	public Job job;
	public VatTreatment paymentTerms;
	public CalendarDate supplyKind;
	public PaymentTerms taxRate;
	public boolean taxInclusive;
	public MoneyAccount account;
	public String summary;
	public MoneyAccount debitAccount;
	public MoneyAccount creditAccount;
	
	public DocumentData() {}
	
	/**
	 * Copy constructor. data.lines must not be null. The copy gets a read-only view of the same
	 * list, so later changes to the source list still show through.
	 */
	public DocumentData(DocumentData data) {
		this.lines = Collections.unmodifiableList(data.lines);
		this.supplyKind = data.supplyKind;
		this.reference = data.reference;
		this.account = data.account;
		this.debitAccount = data.debitAccount;
		this.contact = data.contact;
		this.description = data.description;
		this.label = data.label;
		this.date = data.date;
		this.comment = data.comment;
		this.taxInclusive = data.taxInclusive;
		this.taxRate = data.taxRate;
		this.paymentTerms = data.paymentTerms;
		this.creditAccount = data.creditAccount;
		this.summary = data.summary;
		this.job = data.job;
	}

	/**
	 * Throws IllegalArgumentException at the first missing or invalid field. account must be a
	 * heading account, and label must be non-empty.
	 */
	public void validate() {
		Validate.notNull(contact);
		Validate.notNull(account);
		Validate.notNull(debitAccount);
		Validate.isTrue(account.isHeading());
		Validate.notNull(reference);
		Validate.notNull(supplyKind);
		Validate.notNull(description);
		Validate.notEmpty(label);
		Validate.notNull(date);
		Validate.notNull(comment);
		Validate.notNull(paymentTerms);
		Validate.notNull(summary);
		// Terms that require customer VAT allow no tax on any line.
		if (paymentTerms.requiresCustomerAccounting()) {
			Validate.isTrue(isFullyAllocated());
		}
		// Flat-rate terms also need a credit account.
		if (paymentTerms.flatRate != null) Validate.notNull(creditAccount);
	}

	/**
	 * True when every line other than a description-only line has zero tax. An empty list gives
	 * true.
	 */
	public boolean isFullyAllocated() {
		for (Iterator iter = lines.iterator(); iter.hasNext();) {
			InvoiceLine line = (InvoiceLine) iter.next();
			if (!line.isDescriptionOnly() && !line.getTaxAmount().isZero())
				return false;
		}
		return true;
	}
}
