/*
 * Transaction that records a tax liability amount against a heading account, taken either from an
 * attached tax calculation or from the allocation total. With a tax calculation it counts as a
 * credit, and its amount comes from that calculation. Without one, the amount is the negated
 * allocation sum. hasNonNegativeTax sets the reversed flag, and the direction helper reads the
 * same flag.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;

import java.util.List;

import org.apache.commons.lang.Validate;

public class TaxLiabilityLine
		extends InvoiceTransaction
		implements TaxableItem {
	/**
	 * Also serves as the receivable account for the base class.
	 */
	private MoneyAccount taxLiabilityAccount;
	/**
	 * May be null. Null means the allocations alone define the amount.
	 */
	private TaxCalculation taxCode;
	
	public TaxLiabilityLine(
			final Contact2 contact,
			final int id,
			final String description,
			final b date,
			final String txnNumber,
			final Job job,
			final MoneyAccount account,
			final MoneyAccount taxLiabilityAccount,
			final List allocations,
			final TaxCalculation taxCode ) {
		super( contact, id, description, date, txnNumber, job, account, allocations );
		// Runs after the base constructor has stored the allocations, so a failed check throws
		// from a half-built object that is never returned.
		setTaxLiability( taxLiabilityAccount, allocations, taxCode );
	}
	
	@Override
	public void accept( final Visitor visitor ) {
		visitor.visit( this );
	}
	
	@Override
	protected MoneyAccount getReceivableAccount() {
		return getTaxLiabilityAccount();
	}
	
	public MoneyAccount getTaxLiabilityAccount() {
		return taxLiabilityAccount;
	}
	
	void setValues( final Contact2 contact, final String description, final b date, final String txnNumber, final Job job, final Account2 account, final Account2 taxLiabilityAccount, final List allocations, final TaxCalculation taxCode ) {
		// Checked before the base values change, so bad input throws with the stored state
		// untouched.
		setTaxLiability( taxLiabilityAccount, allocations, taxCode );
		super.setValues( contact, description, date, txnNumber, job, account, allocations );
	}
	
	private void setTaxLiability( final MoneyAccount taxLiabilityAccount, final List allocations, final TaxCalculation taxCode ) {
		// The liability account must be a heading account.
		Validate.isTrue( taxLiabilityAccount.isHeading() );
		if ( taxCode == null ) {
			// Without a tax calculation the allocations must not sum to zero, since they then
			// carry the whole amount.
			Validate.isTrue( !sumAllocations( allocations ).isZero() );
		}
		this.taxLiabilityAccount = taxLiabilityAccount;
		this.taxCode = taxCode;
	}
	
	public boolean isReversed() {
		return hasNonNegativeTax( allocationList(), taxCode );
	}
	
	public TaxCalculation getTaxCode() {
		return taxCode;
	}
	
	@Override
	public boolean isCredit() {
		return ( taxCode != null );
	}
	
	@Override
	public Amount getAmount() {
		if ( isCredit() ) {
			return taxCode.amount;
		} else {
			// Allocations summing to -100 give an amount of 100.
			return sumAllocations( allocationList() ).negate();
		}
	}
	
	public Amount getTaxAmount() {
		if ( !isCredit() ) {
			return Amount.ZERO;
		} else {
			// The calculation amount plus the allocation sum. For example, 120 plus -100 gives 20.
			return taxCode.amount.add( sumAllocations( allocationList() ) );
		}
	}
	
	/**
	 * Direction is 'output' if it's reversed and a supplier, or if it's not reversed and not a supplier.
	 */
	public boolean isOutputDirection() {
		final boolean reversed = hasNonNegativeTax( allocationList(), taxCode );
		final boolean isSupplier = ( getContact().getContactType() == ContactType.SUPPLIER );
		// Equal to reversed == isSupplier. A reversed supplier line and a plain customer line both
		// count as output.
		return ( reversed && isSupplier ) || ( !reversed && !isSupplier );
	}
	
	/**
	 * With a calculation, an amount of zero or more counts as reversed. Without one, the
	 * allocation sum must be negative, so -50 gives true.
	 */
	public static boolean hasNonNegativeTax( final List allocations, final TaxCalculation taxCode ) {
		if ( taxCode != null ) {
			return !taxCode.amount.isNegative();
		} else {
			final Amount amount = sumAllocations( allocations );
			return amount.isNegative();
		}
	}
	
}
