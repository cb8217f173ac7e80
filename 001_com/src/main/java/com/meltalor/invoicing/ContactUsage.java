/*
 * Two markers for a contact in use: it has invoices, or it has quotes.
 */
package com.meltalor.invoicing;

public enum ContactUsage {
    HAS_INVOICES, HAS_QUOTES;
}
