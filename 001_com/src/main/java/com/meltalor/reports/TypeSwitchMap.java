/*
 * Indexed by ContactType ordinal: CUSTOMER maps to 1 and SUPPLIER to 2. Every other constant stays
 * 0, as does any slot whose lookup throws NoSuchFieldError.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;

// Ordinal lookup table for switches over ContactType.
class TypeSwitchMap {
	static final int[] ordinals;

	static {
		ordinals = new int[ContactType.copyOfValues().length];
		try {
			ordinals[ContactType.CUSTOMER.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinals[ContactType.SUPPLIER.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
