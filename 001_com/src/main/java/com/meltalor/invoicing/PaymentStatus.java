/*
 * Payment state of a document: unpaid, paid or overpaid.
 */
package com.meltalor.invoicing;

public enum PaymentStatus
{
    UNPAID,
    PAID,
    OVERPAID;
}
