/*
 * Stores a document's state in saved form. Plain values are copied; the account, tax-liability
 * account, flat-rate account and job are kept as keys, the contact as an id, and each line as a
 * LedgerLine. A record is built from a DocumentData snapshot, from a Document2 through its
 * sequence and copyState, or from explicit fields, and every constructor ends in validate().
 * toWrapper reverses the process: it resolves the keys against a Company into a new DocumentData
 * and validates that in turn. equals and hashCode compare the stored fields, leaving out
 * taxLiabilityRef.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.JobKey;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.NullSafe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionRecord {
    /**
     * The document's sequence number when built from a Document2.
     */
    public final int id;

    /**
     * Id of the contact, turned back into a contact through a ContactBook by contact().
     */
    public final int contactId;
    
    public final AccountEntry account;
    
    public final List<LedgerLine> lines;
    
    public final CalendarDate date;
    
    public final String memo;
    
    public final String address;

    public final String description;

    public final String counterpartyReference;
    
    public final String comment;
    
    public final boolean taxInclusive;
    
    /**
     * Empty string indicates that no value was set.
     */
    public final String paymentTermsName;
    
    /**
     * The account posted to. If this is null, then it's an unreferenced
     * transaction.
     */
    public final AccountKey taxLiabilityRef;
    
    /**
     * Must be non-null; its flatRate decides whether flatRateRef is required.
     */
    public final VatTreatment vatTreatment;
    
    /**
     * Optional; required when the VAT treatment has a flat rate.
     */
    public final AccountKey flatRateRef;
    
    public final String summary;

	/**
	 * Null when the document has no job; equals compares it null-safely.
	 */
	public final JobKey job;

    /**
     * Compares every field except taxLiabilityRef. Fields that validate() keeps non-null are
     * compared directly; flatRateRef and job may be null.
     */
    @Override
    public boolean equals(Object obj) {
    	if (obj instanceof TransactionRecord) {
    		TransactionRecord other = (TransactionRecord) obj;
    		return 
    			id == other.id &&
    			account.equals(other.account) &&
    			contactId == other.contactId &&
    			date.equals(other.date) &&
    			memo.equals(other.memo) &&
    			address.equals(other.address) &&
    			description.equals(other.description) &&
    			counterpartyReference.equals(other.counterpartyReference) &&
    			comment.equals(other.comment) &&
    			taxInclusive == other.taxInclusive &&
    			paymentTermsName.equals(other.paymentTermsName) &&
    			lines.equals(other.lines) &&
    			vatTreatment.equals(other.vatTreatment) &&
    			NullSafe.nullSafeEquals(flatRateRef, other.flatRateRef) &&
    			summary.equals(other.summary) && NullSafe.nullSafeEquals(job, other.job);
    	}
    	return false;
    }

    @Override
    public int hashCode() {
    	// Uses only fields that equals also compares, so equal records share a hash; the int sum
    	// may overflow and wrap without breaking that.
    	return contactId + id + memo.hashCode() + lines.hashCode();
    }
    
    public TransactionRecord(int id, DocumentData lineApis) {
        this.id = id;
        this.date = lineApis.date;
        this.memo = lineApis.memo;
        this.address = lineApis.address;
        this.description = lineApis.label; 
        this.counterpartyReference = lineApis.counterpartyReference;
        this.comment = lineApis.comment;
        this.taxInclusive = lineApis.taxInclusive;
        // With no payment terms, paymentTermsName becomes the empty string rather than null, which
        // validate() requires.
        this.paymentTermsName = lineApis.paymentTerms == null ? "" : lineApis.paymentTerms.getName();
        // Always a new key here and never null, so records built from DocumentData are never
        // unreferenced.
        this.taxLiabilityRef = new AccountKey(lineApis.taxLiabilityAccount);
        this.vatTreatment = lineApis.vatTreatment;
        // Optional references stay null rather than wrapping a null account or job.
        this.flatRateRef = lineApis.flatRateAccount == null ? null : new AccountKey(lineApis.flatRateAccount);
        this.summary = lineApis.summary;
        this.job = lineApis.job == null ? null : new JobKey(lineApis.job);
        this.account = new AccountEntry(lineApis.account);
        this.lines = new ArrayList();
        // Each element must be an InvoiceLine or the cast throws ClassCastException.
        for (Iterator iter = lineApis.lines.iterator(); iter.hasNext();) {
            this.lines.add(new LedgerLine((InvoiceLine) iter.next()));
        }
        
        // The contact is required: a null contact throws NullPointerException before validate()
        // runs.
        this.contactId = lineApis.contact.getId();
        this.validate();
    }
    
    public TransactionRecord(Document2 data) {
        // Uses the document's sequence as the id and its copied state as the source.
        this(data.getSequence(), data.copyState());
    }

	/**
	 * @param jobRef May be null
	 */
	public TransactionRecord(int id, int contactId, AccountEntry account, AccountKey taxLiabilityRef, List lines, CalendarDate date, String memo, String address, String description, String counterpartyReference, String comment, boolean taxInclusive, String paymentTermsName, VatTreatment vatTreatment, AccountKey flatRateRef, String summary, JobKey jobRef) {
	    this.id = id;
        this.contactId = contactId;
        this.account = account; 
        this.lines = lines;
        this.date = date;
        this.memo = memo;
        this.address = address;
        this.description = description;
        this.counterpartyReference = counterpartyReference;
        this.comment = comment;
		this.taxInclusive = taxInclusive;
        this.paymentTermsName = paymentTermsName;
        this.taxLiabilityRef = taxLiabilityRef;
        this.vatTreatment = vatTreatment;
        this.flatRateRef = flatRateRef;
        this.summary = summary;
        this.job = jobRef;
        // Unlike the DocumentData constructor, taxLiabilityRef may be null here, which marks the
        // record as unreferenced.
        this.validate();
    }

    public void validate() {
        Validate.notNull(account);
        // lines may be empty; only null is rejected.
        Validate.notNull(lines);
        Validate.notNull(date);
        Validate.notNull(memo);
        Validate.notNull(address);
        Validate.notNull(description);
        Validate.notNull(counterpartyReference);
        Validate.notNull(comment);
        Validate.notNull(paymentTermsName);
        Validate.notNull(vatTreatment);
        Validate.notNull(summary);
        // A flat-rate VAT treatment requires flatRateRef.
        if (vatTreatment.flatRate != null) {
        	Validate.notNull(flatRateRef);
        }
    }
    
    public boolean isUnreferenced() {
		return taxLiabilityRef == null;
	}
    
    public List toLines(Company company) {
        List result = new ArrayList();
        for (Iterator iter = lines.iterator(); iter.hasNext();) {
            LedgerLine line = (LedgerLine) iter.next();
            // Each stored line is rebuilt as an InvoiceLine, with its account resolved in the
            // company ledger and its tax rate looked up in the company's tax codes; amounts,
            // description, quantity and unit price pass through unchanged.
            MoneyAccount ref = line.getLinkedEntry(company.getLedger());
            TaxRate amount2 = line.resolveTaxRate(company.taxCodes);
            result.add(new InvoiceLine(ref, line.lineTotal, amount2, line.taxAmount, line.description, line.quantity, line.unitPrice));
        }
        return result;
    }
    
    public Contact2 contact(ContactBook contactManager) {
        return (contactManager.findById(contactId));
    }
    
    public PaymentTerms findPaymentTerms(Company company) {
		// Looks the terms up by the stored name, which is the empty string when the document had
		// none.
		return company.documentRegistry.findByName(paymentTermsName);
	}

    public DocumentData toWrapper(Company company) {
	    DocumentData result = new DocumentData();
        result.contact = contact(company.contacts);
        result.account = (MoneyAccount) account.getKey().findAccount(company.ledger);
        // An unreferenced record takes the company's current tax-liability account mapping instead
        // of a ledger lookup.
        if (isUnreferenced()) {
        	result.taxLiabilityAccount = company.accountMappings.getTaxLiabilityAccount();
        } else {
        	result.taxLiabilityAccount = (MoneyAccount) taxLiabilityRef.findAccount(company.ledger);
        }
        result.lines = toLines(company);
        result.date = date;
        result.memo = memo;
        result.address = address;
        result.label = description;
        result.counterpartyReference = counterpartyReference;
        result.comment = comment;
        result.taxInclusive = taxInclusive;
        result.paymentTerms = findPaymentTerms(company);
        result.vatTreatment = vatTreatment;
	    result.summary = summary;
	    // A null flatRateRef leaves flatRateAccount unset on the result.
	    if (flatRateRef != null) {
	        result.flatRateAccount = (MoneyAccount) flatRateRef.findAccount(company.ledger);
	    }
	    result.job = job == null ? null : job.findJob(company.jobs);
	    // Validates the rebuilt data before handing it back.
	    result.validate();
        return result;
    }
    
    public Amount getAmount() {
    	// Starts from zero, so a record with no lines, or only unlinked ones, totals zero.
    	Amount total = Amount.ZERO;
    	for (Iterator iter = lines.iterator(); iter.hasNext();) {
    		LedgerLine line = (LedgerLine) iter.next();
    		// Unlinked lines are skipped: linked lines of 100 + 20 tax and 50 + 10 tax, plus an
    		// unlinked 30 + 6, give 180.
    		if (!line.isUnlinked()) {
    			total = total.add(line.lineTotal).add(line.taxAmount);
    		}
    	}
    	return total;
    }
    
    public String getJobName() {
    	return job == null ? null : job.jobName;
    }
}
