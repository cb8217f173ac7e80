/*
 * Builds a transaction that applies a credit note against invoice rows. The constructor and
 * setValues both pass the caller's rows through appliedRows, which checks them and appends a
 * balancing row for the credit note before the list reaches the base class. getInvoices and
 * getAmount then read back every row except that appended one. Because the appended row is the
 * negated total, all allocation rows together sum to zero.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.TransactionVisitor;


import com.meltalor.invoicing.PaidItem;
import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A transaction that applies a credit note. The last allocation row is the
 * row for the credit note itself.
 */
public class CreditNoteLine
		extends AllocatedPayment {
	/**
	 * Kept apart from the allocation list so callers can get the note without reading the last
	 * row.
	 */
	private PaidItem creditNote;
	
	public CreditNoteLine(
			final Contact2 contact,
			final int id,
			final String description,
			final CalendarDate date,
			final String txnNumber,
			final Job job,
			final MoneyAccount account,
			final List rows,
			final PaidItem creditNote ) {
		// appliedRows runs before the base class stores anything, so bad rows throw before any
		// state is set.
		super( contact, id, description, date, txnNumber, job, account, appliedRows( creditNote, rows ) );
		setCreditNote( creditNote, rows );
	}
	
	/**
	 * The row check compares by reference, so an equal but separate note object would not be
	 * caught. For a customer note (isSupplier false), rows totalling 100 pass because the total is
	 * not negative, and a row of -100 is appended; a supplier note needs a negative total instead.
	 */
	private static List appliedRows( final PaidItem creditNote, final List itemAmountList ) {
		for ( final Iterator i = itemAmountList.iterator(); i.hasNext(); ) {
			final ItemAmount row = (ItemAmount)i.next();
			if ( row.invoice == creditNote ) {
				throw new IllegalArgumentException( "Credit note applied row should not already exist" );
			}
		}
		final Amount total = totalOf( itemAmountList );
		if ( total.isNegative() != creditNote.isSupplier() ) {
			throw new IllegalArgumentException( "Total amount is negative" );
		}
		final ArrayList ret = new ArrayList( itemAmountList );
		ret.add( new ItemAmount( creditNote, total.negate() ) );
		return ret;
	}
	
	public PaidItem getCreditNote() {
		return creditNote;
	}
	
	@Override
	public void accept( final TransactionVisitor visitor ) {
		visitor.visit( this );
	}
	
	@Override
	protected MoneyAccount getReceivableAccount() {
		return getBankAccount();
	}
	
	void setValues( final Contact2 contact, final String description, final CalendarDate date, final String txnNumber, final Job job, final MoneyAccount account, final List items, final PaidItem creditNote ) {
		final List newItems = appliedRows( creditNote, items );
		setCreditNote( creditNote, items );
		initialize( contact, description, date, txnNumber, job, account, newItems );
	}
	
	private void setCreditNote( final PaidItem creditNote, final List allocations ) {
		// The caller's list, before the credit-note row is added, must hold at least one invoice
		// row.
		Validate.notEmpty( allocations );
		this.creditNote = creditNote;
	}
	
	@Override
	public List getInvoices() {
		// Drops the appended credit-note row, keeping only the caller's invoice rows.
		return getAllocations().subList( 0, getAllocations().size() - 1 );
	}
	
	public Amount getAmount() {
		// Negating the invoice total gives the same value as the credit-note row appendedRows
		// created, for example -100 for invoice rows of 100.
		return totalOf( getInvoices() ).negate();
	}
	
	public boolean isCredit() {
		return false;
	}
	
}
