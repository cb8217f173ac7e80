/*
 * Lists three payment states in this order: unpaid, paid and overpaid.
 */
package com.meltalor.ledger2;

/**
 * Payment state.
 */
public enum PaymentStatus {
	UNPAID, PAID, OVERPAID;
}
