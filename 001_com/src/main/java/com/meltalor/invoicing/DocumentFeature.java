/*
 * Names three optional document capabilities; copyValues returns a new copy of the constants
 * array.
 */
package com.meltalor.invoicing;

public enum DocumentFeature
{
    HAS_TRANSACTIONS,
    HAS_QUOTES,
    HAS_TRANSACTION_SCHEDULE;

    public static final DocumentFeature[] copyValues()
    {
        return values().clone();
    }
}
