package com.meltalor.ledger2;

public enum TransactionDirection {
	SALE,
	PURCHASE;
	
	/**
	 * Callers get their own array and may change it without affecting the enum.
	 */
	public static TransactionDirection[] copyValues() {
		return (TransactionDirection[])values().clone();
	}
}
