package com.meltalor.account;

import com.meltalor.ledger2.Resolver;

/**
 * An AccountRule can prevent an account from being deleted.  Converting an
 * account gives its restriction, or null if there is none.
 */
public interface AccountRule extends Resolver {
}
