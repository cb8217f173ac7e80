/*
 * Lists the parts of a printed report that can be chosen, in declaration order.
 */
package com.meltalor.ledger2;

public enum PrintField {
	
	TITLE,
	
	COMPANY_NAME,
	
	COMPANY_ADDRESS,
	
	COMMENT,
	
	FIELD_NAMES,
	
	FIELD_VALUES,
	
	BALANCE;
	
	/**
	 * Returns a new array that callers may change without touching the enum.
	 */
	public static PrintField[] copyValues() {
		return values().clone();
	}
}
