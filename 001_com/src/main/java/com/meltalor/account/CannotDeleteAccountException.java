/*
 * Unchecked error that Ledger.deleteAccount throws when an account rule forbids deletion.
 */
package com.meltalor.account;

public class CannotDeleteAccountException extends IllegalStateException {

    public CannotDeleteAccountException(Account acc) {
        super("Cannot delete account " + acc);
    }
}
