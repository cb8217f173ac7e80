/*
 * Two choices for which party accounts for VAT: supplier or customer.
 */
package com.meltalor.invoicing;

public enum VatScheme {
    
    SUPPLIER_COLLECTS_VAT,
    CUSTOMER_ACCOUNTS_FOR_VAT;

}
