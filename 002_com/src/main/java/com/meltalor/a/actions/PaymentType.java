/*
 * Lists the kinds of payment, each carrying the display label passed to its constructor in label.
 */
package com.meltalor.a.actions;

public enum PaymentType {
	INVOICE_PAYMENT("Invoice Payment"),
	SUPPLIER_REFUND("Supplier Refund"),
	CUSTOMER_REFUND("Customer Refund"),
	ADVANCE_PAYMENT("Advance Payment"),
	GENERAL_PAYMENT("General Payment"),
	CREDIT_ALLOCATION("Credit Allocation");
	final String label;
	private PaymentType(String label) {
		this.label = label;
	}
}
