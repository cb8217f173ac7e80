/*
 * Sale or purchase; copyValues returns its own copy of values().
 */
package com.meltalor.invoicing;

public enum TransactionDirection {
	SALE,
	PURCHASE;
	
	public static final TransactionDirection[] copyValues() {
		return values().clone();
	}
}
