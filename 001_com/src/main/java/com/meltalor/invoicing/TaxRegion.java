package com.meltalor.invoicing;

/**
 * Regions used to decide the tax treatment of a transaction.
 */
public enum TaxRegion {

    UK, EU, OUTSIDE_EU;

    public static final TaxRegion[] copyValues() {
        // A separate array, so callers may modify it freely.
        return values().clone();
    }
}
