package com.meltalor.ledger2;

/**
 * Transaction types.
 */
public enum TransactionType {

	/**
	 * Ordinals follow this order.
	 */
	SALES_INVOICE, MONEY_IN, MONEY_OUT, ALLOC_CREDIT, GENERAL_TXN, SALES_CREDIT_NOTE, PURCHASE_INVOICE, PURCHASE_CREDIT_NOTE, QUOTE, PURCHASE_ORDER;

	/**
	 * Returns a copy of the values.
	 * 
	 * @return array
	 */
	public static TransactionType[] copyValues() {
		// Callers may change the returned array without affecting anyone else.
		return TransactionType.values().clone();
	}
}
