/*
 * Holds a tax rate, an amount and an inclusive flag, and picks the tax computation from them.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Amount;

import org.apache.commons.lang.Validate;

public class TaxCalculation {
	public final TaxRate rate;
	public final Amount amount;
	public final boolean inclusive;

	public TaxCalculation(TaxRate rate, Amount amount, boolean inclusive) {
		Validate.notNull(rate);
		Validate.notNull(amount);
		this.rate = rate;
		this.amount = amount;
		this.inclusive = inclusive;
	}
	
	public boolean equals(Object obj) {
		if(obj instanceof TaxCalculation) {
			TaxCalculation other = (TaxCalculation) obj;
			return rate.equals(other.rate)
					&& amount.equals(other.amount)
					&& inclusive == other.inclusive;
		} else {
			return false;
		}
	}
	
	/**
	 * The inclusive flag is left out, so calculations that differ only in that flag share a hash,
	 * which equals still allows.
	 */
	public int hashCode() {
		return rate.hashCode() + 17 * amount.hashCode();
	}

	/**
	 * Three cases: inclusive with a non-negative amount gives ZERO; inclusive with a negative
	 * amount applies addTax; otherwise removeTax treats the amount as gross.
	 */
	public Amount calculateAmount() {
		if(inclusive) {
			if(isAmountInclusive()) {
				return Amount.ZERO;
			} else {
				return rate.addTax(amount);
			}
		} else {
			return rate.removeTax(amount);
		}
	}
	
	private boolean isAmountInclusive() {
		return amount.isNonNegative();
	}
}
