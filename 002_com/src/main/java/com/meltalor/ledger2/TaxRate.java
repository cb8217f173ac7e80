/*
 * Models a tax rate as a decimal fraction and computes tax on net or gross amounts, rounding
 * half-up to at least two decimal places and keeping the sign of the input. Rates are checked in
 * the constructor, so every instance lies between -4.0 and 4.0 and is not -1.0. Static methods
 * keep lazily loaded reduced, standard and previous standard rates and a change date. These are
 * read from PreferenceStore on first use and written back by the setters, which also replace the
 * cached value.
 */
package com.meltalor.ledger2;

import app.calendar.CalendarDate;

import com.meltalor.account.Amount;
import com.meltalor.settings2.PreferenceKey;
import com.meltalor.settings2.PreferenceStore;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TaxRate implements Comparable {
	public static final BigDecimal MAX_RATE = new BigDecimal("4.0");
	public static final BigDecimal MIN_RATE = new BigDecimal("-4.0");
	public static final BigDecimal NOT_APPLICABLE_RATE = new BigDecimal("-1.0");
	private static final TaxRate ZERO = new TaxRate(new BigDecimal("0"));
	private static TaxRate reducedRate = null;
	private static TaxRate standardRate = null;
	private static TaxRate previousStandardRate = null;
	private static CalendarDate standardRateChangeDate = null;
	private static final BigDecimal SCALE_FACTOR = new BigDecimal("1000");
	
	private BigDecimal rate;
	
	public TaxRate(final String rate) {
		this(new BigDecimal(rate));
	}
	
	public TaxRate(final BigDecimal rate) {
		if(!isValidRate(rate)) {
			throw new IllegalArgumentException("Invalid rate: " + rate);
		}
		this.rate = rate;
	}
	/**
	 * The rate as a decimal fraction: for 17.5% this returns
	 * <code>0.175</code>
	 */
	public BigDecimal getRate() {
		return rate;
	}
	
	public Amount addTax(final Amount net) {
		// Tax is computed on the magnitude and the sign of net is reapplied. For example, net
		// 10.005 at rate 0.175 gives 1.750875, rounded at scale 3 to 1.751.
		final BigDecimal amount = net.absValue();
		/*
		 * should this be here if the amount is inclusive?
		 */
		int scale = amount.scale();
		// Amounts with fewer than two decimals are rounded to two; for example, 100 at 0.2 gives
		// 20.00.
		if(scale < 2) {
			scale = 2;
		}
		final BigDecimal gross = getRate().multiply(amount)
												.setScale(scale, RoundingMode.HALF_UP);
		return new Amount(gross, net.isNonNegative());
	}
	
	public BigDecimal taxOn(BigDecimal grossCustomerPrice) {
		return addTax(new Amount(grossCustomerPrice, true))
									.signedValue(true);
	}
	
	public Amount removeTax(final Amount gross) {
		/*
		 * We divide the gross amount, <em>not</em> the tax amount, by (1 + rate).
		 * E.g.
		 * Gross amount = £220.
		 * Rate = 20%.
		 * Net amount = £220 / (1.2) = £183.33.
		 * Tax amount = £220 - £183.33 = £36.67
		 */
		final BigDecimal divisor = getRate().add(new BigDecimal("1"));		
		final BigDecimal grossAmount = gross.absValue();
		int scale = grossAmount.scale();
		if(scale < 2) {
			scale = 2;
		}
		// The result is the tax portion, gross less net, with the sign of gross. For example,
		// gross 10 at rate 0.05 gives net 9.52 and tax 0.48.
		final BigDecimal net = grossAmount.divide(divisor, scale,
									RoundingMode.HALF_UP);
		final Amount netMoney = new Amount(net, gross.isNonNegative());
		return gross.subtract(netMoney);
	}

	public Amount calculate(Amount amount, boolean inclusive) {
		return inclusive ? removeTax(amount) : addTax(amount);
	}

	public String toString() {
		// A rate of 0.175 prints as [tax rate 17.500%], since multiplying by 100 keeps the rate's
		// scale.
		return "[tax rate " + rate.multiply(new BigDecimal(100))
									+ "%]";
	}
	
	public boolean equals(Object obj) {
		// compareTo ignores scale, so 0.2 and 0.20 are equal. hashCode truncates the rate times
		// 1000, giving 200 for both, which keeps it consistent with equals.
		return obj instanceof TaxRate
						&& ((TaxRate) obj).rate.compareTo(rate) == 0;
	}
	
	public int hashCode() {
		return rate.multiply(SCALE_FACTOR).toBigInteger().hashCode();					
	}

	public static boolean isValidRate(BigDecimal rate) {
		if(rate.compareTo(MIN_RATE) < 0 || rate.compareTo(MAX_RATE) > 0) {
			return false;
		}
		// Rejecting -1.0 keeps the removeTax divisor, 1 + rate, from being zero.
		if(rate.compareTo(NOT_APPLICABLE_RATE) == 0) {
			return false;
		}
		return true;
	}

	public boolean isZero() {
		return equals(TaxRate.zero());
	}

	public static TaxRate zero() {
		return ZERO;
	}
	
	/**
	 * @return the reduced tax rate; 5% unless set otherwise.
	 */
	public static TaxRate reduced() {
		// Later calls return the cached value without reading PreferenceStore again.
		if(reducedRate == null) {
			reducedRate = loadRate(PreferenceKey.REDUCED_TAX_RATE, "0.05");
		}
		return reducedRate;
	}

	/**
	 * @return the standard tax rate; 20% unless set otherwise.
	 */
	public static TaxRate standard() {
		if(standardRate == null) {
			standardRate = loadRate(PreferenceKey.STANDARD_TAX_RATE_3, "0.2");
		}
		return standardRate;
	}
	
	/**
	 * @return the standard tax rate up to the last rate
	 * change; 17.5% unless set otherwise.
	 */
	public static TaxRate previousStandard() {
		if(previousStandardRate == null) {
			previousStandardRate = loadRate(PreferenceKey.PREVIOUS_STANDARD_TAX_RATE_2,
												"0.175");
		}
		return previousStandardRate;
	}
	
	/*
	 * The date on which the standard rate changed, or will change.
	 */
	public static CalendarDate getStandardRateChangeDate() {
		if(standardRateChangeDate == null) {
			// The change from the default previous rate to the default standard rate.
			standardRateChangeDate = PreferenceStore.getDate(PreferenceKey.STANDARD_TAX_RATE_CHANGE_2,
												new CalendarDate(2011, 1, 4));
		}
		return standardRateChangeDate;
	}

	public static void setStandardRateChangeDate(final CalendarDate date) {
		standardRateChangeDate = date;
		PreferenceStore.putDate(PreferenceKey.STANDARD_TAX_RATE_CHANGE_2, date);
	}

	public static void setStandardRate(final TaxRate rate) {
		standardRate = rate;
		// Stores the plain decimal text, such as 0.2, which loadRate later parses.
		PreferenceStore.putText(PreferenceKey.STANDARD_TAX_RATE_3, rate.rate.toPlainString());
	}

	public static void setPreviousStandardRate(final TaxRate rate) {
		previousStandardRate = rate;
		PreferenceStore.putText(PreferenceKey.PREVIOUS_STANDARD_TAX_RATE_2,
								rate.rate.toPlainString());
	}

	public static void setReducedRate(final TaxRate rate) {
		reducedRate = rate;
		PreferenceStore.putText(PreferenceKey.REDUCED_TAX_RATE, rate.rate.toPlainString());
	}

	private static TaxRate loadRate(final PreferenceKey key,
								final String deflt) {
		// A stored text that is not a number makes BigDecimal throw NumberFormatException, and an
		// out-of-range one makes the constructor throw IllegalArgumentException.
		final String ratStr = PreferenceStore.getText(key, deflt);
		return new TaxRate(new BigDecimal(ratStr));
	}

	public int compareRate(final TaxRate other) {
		return rate.compareTo(other.rate);
	}
	
	/**
	 * Casts, so comparing with a non-TaxRate throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		return compareRate((TaxRate) obj);
	}
}
