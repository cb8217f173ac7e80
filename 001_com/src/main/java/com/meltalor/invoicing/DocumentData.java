/*
 * Holds a document's fields as public values. The copy constructor carries every field across and
 * wraps the line list as unmodifiable. validate enforces the required fields and the rules driven
 * by the VAT treatment, and uses isFullyAllocated to check the lines.
 */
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
	public String counterpartyReference;
	public String label;
	public String address;
	public String memo;
	public List lines;
	public Job job;
	public VatTreatment vatTreatment;
	public CalendarDate date;
	public PaymentTerms paymentTerms;
	public boolean taxInclusive;
	public MoneyAccount account;
	public String summary;
	public MoneyAccount taxLiabilityAccount;
	public MoneyAccount flatRateAccount;
	
	public DocumentData() {}
	
	public DocumentData(DocumentData data) {
		// data.lines must not be null, since unmodifiableList throws on null; the copy shares the
		// same line objects as the source.
		this.lines = Collections.unmodifiableList(data.lines);
		this.date = data.date;
		this.memo = data.memo;
		this.account = data.account;
		this.taxLiabilityAccount = data.taxLiabilityAccount;
		this.contact = data.contact;
		this.address = data.address;
		this.label = data.label;
		this.counterpartyReference = data.counterpartyReference;
		this.comment = data.comment;
		this.taxInclusive = data.taxInclusive;
		this.paymentTerms = data.paymentTerms;
		this.vatTreatment = data.vatTreatment;
		this.flatRateAccount = data.flatRateAccount;
		this.summary = data.summary;
		this.job = data.job;
	}

	public void validate() {
		Validate.notNull(contact);
		Validate.notNull(account);
		Validate.notNull(taxLiabilityAccount);
		Validate.isTrue(account.isHeading());
		Validate.notNull(memo);
		Validate.notNull(date);
		Validate.notNull(address);
		// Unlike the other strings, which only have to be non-null, label must also be non-empty.
		Validate.notEmpty(label);
		Validate.notNull(counterpartyReference);
		Validate.notNull(comment);
		Validate.notNull(vatTreatment);
		Validate.notNull(summary);
		// When the VAT treatment requires customer accounting, every chargeable line must carry
		// zero tax.
		if (vatTreatment.requiresCustomerAccounting()) {
			Validate.isTrue(isFullyAllocated());
		}
		// Only a flat-rate treatment demands a flat-rate account; otherwise flatRateAccount may be
		// null.
		if (vatTreatment.flatRate != null) Validate.notNull(flatRateAccount);
	}

	public boolean isFullyAllocated() {
		// Description-only lines are skipped, and the first line with nonzero tax returns false;
		// an empty list gives true.
		for (Iterator iter = lines.iterator(); iter.hasNext();) {
			InvoiceLine line = (InvoiceLine) iter.next();
			if (!line.isDescriptionOnly() && !line.getTaxAmount().isZero())
				return false;
		}
		return true;
	}
}
