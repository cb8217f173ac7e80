/*
 * Blocks deletion of the ledger's balancing account: resolve returns a Pair tagged
 * IS_BALANCING_ACCOUNT when given that exact instance, and null otherwise, which Ledger treats as
 * no restriction.
 */
package com.meltalor.account;

import com.meltalor.invoicing.Pair;

class BalancingAccountRule implements AccountRule {
    
    final Ledger ledger;

    BalancingAccountRule(final Ledger ledger) {
        this.ledger = ledger;
    }
    
    public Pair checkRestriction(final Account acc) {
        if(acc == ledger.balancingAccount)
            return new Pair(AccountFlag.IS_BALANCING_ACCOUNT);
        else return null;
    }
    
    public Pair resolve(final Object obj) {
        return checkRestriction((Account) obj);
    }
}
