package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A transaction that applies a credit note. The last allocation row is the
 * row for the credit note itself.
 */
public class CreditNoteLine
		extends InvoiceTransaction {
	private Contact creditNote;
	
	public CreditNoteLine(
			final Contact2 contact,
			final int id,
			final String description,
			final b date,
			final String txnNumber,
			final Job job,
			final Account2 account,
			final List rows,
			final Contact creditNote ) {
		// appliedRows runs before the superclass constructor, so the stored allocations already
		// include the credit note row.
		super( contact, id, description, date, txnNumber, job, account, appliedRows( creditNote, rows ) );
		setCreditNote( creditNote, rows );
	}
	
	private static List appliedRows( final Contact creditNote, final List itemAmountList ) {
		for ( final Iterator i = itemAmountList.iterator(); i.hasNext(); ) {
			final ItemAmount row = (ItemAmount)i.next();
			// This is an identity comparison against the credit note object.
			if ( row.document == creditNote ) {
				throw new IllegalArgumentException( "Credit note applied row should not already exist" );
			}
		}
		final Money total = sumAllocations( itemAmountList );
		// An output direction requires a total of zero or more. Any other direction requires a
		// strictly negative total.
		if ( total.isNegative() != !creditNote.getSettings().getDirection().isOutput ) {
			throw new IllegalArgumentException( "Total amount is negative" );
		}
		final ArrayList ret = new ArrayList( itemAmountList );
		// The appended row balances the others. For example, rows summing to 150.00 get a credit
		// note row of -150.00, so all allocations sum to zero.
		ret.add( new ItemAmount( creditNote, total.negate() ) );
		return ret;
	}
	
	public Contact getCreditNote() {
		return creditNote;
	}
	
	@Override
	public void accept( final Visitor visitor ) {
		visitor.visit( this );
	}
	
	@Override
	protected Account2 getReceivableAccount() {
		return getAccount();
	}
	
	void setValues( final Contact2 contact, final String description, final b date, final String txnNumber, final Job job, final Account2 account, final List items, final Contact creditNote ) {
		// The new rows are computed before anything is set, so a rejected list leaves the line
		// unchanged.
		final List newItems = appliedRows( creditNote, items );
		setCreditNote( creditNote, items );
		super.setValues( contact, description, date, txnNumber, job, account, newItems );
	}
	
	private void setCreditNote( final Contact creditNote, final List allocations ) {
		// Checks the caller's rows without the added row, so at least one row must be applied.
		Validate.notEmpty( allocations );
		this.creditNote = creditNote;
	}
	
	@Override
	public List getAllocations() {
		// Hides the last row, which belongs to the credit note itself.
		return allocationList().subList( 0, allocationList().size() - 1 );
	}
	
	@Override
	public Money getAmount() {
		// Equals the credit note row's amount, since that row holds the negated total.
		return sumAllocations( getAllocations() ).negate();
	}
	
	@Override
	public boolean isCredit() {
		return false;
	}
	
}
