package com.meltalor.ledger2;

import com.meltalor.format.MoneyFormat;
import com.meltalor.ledger.account.Money;

public class AmountUtils {
	/**
	 * A null amount is shown as "?".
	 */
	public static String formatAmount(Money amount,
										boolean inclusive) {
		return amount == null ? "?" : MoneyFormat.formatMoney(amount, inclusive);
	}
	
	public static Money subtractAmounts(final Money amount1,
                            final Money amount2) {
		// Returns null if either amount is null, so an unknown amount stays unknown through the
		// arithmetic.
		if(amount1 != null && amount2 != null) {
			return amount1.subtract(amount2);
		} else {
			return null;
		}
	}
	
	public static Money addAmounts(final Money amount1,
                                final Money amount2) {
        if(amount1 != null && amount2 != null) {
            return amount1.add(amount2);
        } else {
            return null;
        }
    }
}
