/*
 * Null-tolerant helpers for amounts: formatting a null gives "?", and adding or subtracting
 * returns null if either operand is null instead of throwing.
 */
package com.meltalor.ledger2;

import com.meltalor.format.MoneyFormat;
import com.meltalor.account.Amount;

public class AmountUtils {
	public static String formatAmount(Amount amount,
										boolean inclusive) {
		// The inclusive flag is passed straight to MoneyFormat.formatMoney.
		return amount == null ? "?" : MoneyFormat.formatMoney(amount, inclusive);
	}
	
	public static Amount subtractAmounts(final Amount amount1,
                            final Amount amount2) {
		if(amount1 != null && amount2 != null) {
			return amount1.subtract(amount2);
		} else {
			return null;
		}
	}
	
	public static Amount addAmounts(final Amount amount1,
                                final Amount amount2) {
        if(amount1 != null && amount2 != null) {
            return amount1.add(amount2);
        } else {
            return null;
        }
    }
}
