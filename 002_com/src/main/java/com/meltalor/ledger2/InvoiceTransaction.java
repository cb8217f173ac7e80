/*
 * Abstract base for a contact's transaction that moves an amount between a receivable account,
 * chosen by the subclass, and its own heading account. It also allocates parts of that amount to
 * invoices of the same contact. setValues checks all inputs before assigning any field, so a
 * rejected call leaves the previous values in place. getPostings turns the transaction into two
 * opposite postings.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class InvoiceTransaction extends LedgerEntity {
	private Contact2 contact;
	private MoneyAccount account;
	private List allocations;
	
	public InvoiceTransaction(Contact2 contact,
			int id, String reference, b date,
			String description, Job job, 
			MoneyAccount account, List allocations) {
		super(id);
		setValues(contact, reference, date, description, job, account,
					allocations);
	}

	final void setValues(Contact2 contact, String reference,
			b date, String description, Job job,
			MoneyAccount account, List allocations) {
		Validate.notNull(contact);
		Validate.notNull(account);
		Validate.notNull(allocations);
		// The transaction's own account must be a heading account, or Validate throws
		// IllegalArgumentException.
		Validate.isTrue(account.isHeading());
		for (final Iterator i = allocations.iterator(); i.hasNext();) {
			final ItemAmount allocation = (ItemAmount) i.next();
			// Each invoice's contact is compared by identity with the given contact.
			if(allocation.invoice.getContact() != contact) {
				throw new IllegalArgumentException(
						"Cannot apply payment/credit from one customer " +
							"to an invoice of another");
			}
		}
		this.contact = contact;
		setReference(reference);
		setDate(date);
		setDescription(description);
		setJob(job);
		this.account = account;
		// Wrapped, not copied: the read-only view still reflects changes the caller makes to its
		// list.
		this.allocations = Collections.unmodifiableList(allocations);
	}

	/**
	 * Posts +amount to the receivable account and -amount to the own account, so the pair sums to
	 * zero; for example, 120 gives +120 and -120. A zero amount makes the AccountPosting
	 * constructor throw.
	 */
	public List getPostings() {
		final List result = new ArrayList();
		final MoneyAccount receivable = getReceivableAccount();
		final Amount amount = getAmount();
		result.add(new AccountPosting(receivable, amount));
		result.add(new AccountPosting(account, amount.negate()));
		return result;
	}

	protected abstract MoneyAccount getReceivableAccount();

	public abstract Amount getAmount();

	public abstract boolean isCredit();
	
	public List getAllocations() {
		return allocationList();
	}
	
	/**
	 * Sums the amount of each ItemAmount; an empty list gives Amount.ZERO.
	 */
	public static Amount sumAllocations(List ledgerItems) {
		Amount result = Amount.ZERO;
		for (final Iterator i = ledgerItems.iterator(); i.hasNext();) {
			final ItemAmount item = (ItemAmount) i.next();
			result = result.add(item.amount);
		}
		return result;
	}

	public MoneyAccount getAccount() {
		return account;
	}

	public Contact2 getContact() {
		return contact;
	}
	
	public List allocationList() {
		return allocations;
	}

	/**
	 * Matches invoices by identity and returns the first allocation found, or null.
	 */
	public ItemAmount findAllocation(Invoice invoice) {
		final List allocations = allocationList();
		for(final Iterator i = allocations.iterator(); i.hasNext();) {
			ItemAmount allocation = (ItemAmount) i.next();
			if(allocation.invoice == invoice) {
				return allocation;
			}
		}
		return null;
	}
	
	public boolean matches(Amount search) {
		// Extends the inherited search so that a transaction also matches when any allocation has
		// the searched magnitude.
		return super.matches(search) || matchesAllocation(search);
	}
	

	private boolean matchesAllocation(Amount search) {
		for (Iterator i = allocations.iterator(); i.hasNext();) {
			final ItemAmount allocation = (ItemAmount) i.next();
			if(search.matchesMagnitude(allocation.amount)) {
				return true;
			}
		}
		return false;
	}
}
