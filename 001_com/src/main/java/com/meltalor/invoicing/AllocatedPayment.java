/*
 * Records a payment or credit from one contact, spread across that contact's items, and turns it
 * into two balancing postings. initialize checks the allocations and freezes them. getLines moves
 * the allocation total from the receivable account, which a subclass supplies, to the bank
 * account. Totals, lookups and amount matching all walk the same list of ItemAmount entries.
 */
package com.meltalor.invoicing;


import com.meltalor.ledger2.Contact2;
import app.calendar.CalendarDate;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class AllocatedPayment extends DocumentBase {
	private Contact2 contact;
	private MoneyAccount bankAccount;
	/**
	 * ItemAmount entries held as an unmodifiable view of the list passed to initialize, so it is
	 * not a copy of that list.
	 */
	private List allocations;

	public AllocatedPayment(Contact2 customer, int id, String summary, CalendarDate date, String comment, Job job, MoneyAccount bankAccount, List invoices) {
		super(id);
		initialize(customer, summary, date, comment, job, bankAccount, invoices);
	}
	
	/**
	 * The contact, bank account and allocation list are required (an advance payment may allocate
	 * nothing), and the bank account must be a heading.
	 */
	protected final void initialize(Contact2 customer, String summary, CalendarDate date, String comment,
			Job job, MoneyAccount bankAccount, List invoices) {
		Validate.notNull(customer);
		Validate.notNull(bankAccount);
		Validate.notNull(invoices);
		Validate.isTrue(bankAccount.isHeading());
		// Parties are compared by identity, so every allocated item must carry this exact Contact2
		// object; an empty list passes.
		for (Iterator iter = invoices.iterator(); iter.hasNext();) {
			ItemAmount amount = (ItemAmount) iter.next();
			if (amount.invoice.getParty() != customer) {
				throw new IllegalArgumentException("Cannot apply payment/credit from one customer to an invoice of another");
			}
		}
		this.contact = customer;
		setDescription(summary);
		setDate(date);
		setNumber(comment);
		setJob(job);
		this.bankAccount = bankAccount;
		// Wrapping stops callers of getAllocations from changing the list, but changes the caller
		// makes to its own list still show through.
		this.allocations = Collections.unmodifiableList(invoices);
	}
	
	@Override
	public List getLines() {
		List result = new ArrayList();
		MoneyAccount receivableAccount = getReceivableAccount();
		// Example: allocations of 100 and 50 give -150 on the receivable account and +150 on the
		// bank account, so the two lines always sum to zero.
		result.add(new Posting(receivableAccount, getInvoiceTotal().negate()));
		result.add(new Posting(this.bankAccount, getInvoiceTotal()));
		return result;
	}

	protected abstract MoneyAccount getReceivableAccount();

	public List getInvoices() {
		return getAllocations();
	}
	
	public Amount getInvoiceTotal() {
		return totalOf(getInvoices());
	}
	
	public Amount getCreditTotal() {
		return totalOf(getAllocations());
	}
	
	/**
	 * Adds each ItemAmount.amount to Amount.ZERO; an empty list gives zero.
	 */
	public static Amount totalOf(List allocations) {
		Amount total = Amount.ZERO;
		for (Iterator iter = allocations.iterator(); iter.hasNext();) {
			ItemAmount invoice = (ItemAmount) iter.next();
			total = total.add(invoice.amount);
		}
		return total;
	}

	public MoneyAccount getBankAccount() {
		return bankAccount;
	}

	public Contact2 getContact() {
		return contact;
	}

	public List getAllocations() {
		return allocations;
	}

	/**
	 * Matches the item by identity and returns the first allocation found, or null when none
	 * refers to it.
	 */
	public ItemAmount findAllocation(PaidItem invoice) {
		for (Iterator iter = getAllocations().iterator(); iter.hasNext();) {
			ItemAmount invoiceCredit = (ItemAmount) iter.next();
			if (invoiceCredit.invoice == invoice) {
				return invoiceCredit;
			}
		}
		return null;
	}

	@Override
	public boolean containsAmount(Amount amount) {
		// Besides the base class check, a match on Amount.matchesMagnitude against any single
		// allocation amount also counts.
		return super.containsAmount(amount) || hasAllocationFor(amount);
	}

	private boolean hasAllocationFor(Amount amount) {
		for (Iterator iter = this.allocations.iterator(); iter.hasNext();) {
			ItemAmount allocation = (ItemAmount) iter.next();
			if (amount.matchesMagnitude(allocation.amount))
				return true;
		}
		return false;
	}
}
