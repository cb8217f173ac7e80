/*
 * Lists account conditions; copyValues hands back a separate array copy of the constants.
 */
package com.meltalor.account;

public enum AccountFlag {

    HAS_TRANSACTIONS,
    IS_BALANCING_ACCOUNT,
    IS_CURRENT_EARNINGS_ACCOUNT,
    IS_BEING_RECONCILED,
    IS_LINKED_ACCOUNT;

    public static final AccountFlag[] copyValues() {
        return values().clone();
    }
}
