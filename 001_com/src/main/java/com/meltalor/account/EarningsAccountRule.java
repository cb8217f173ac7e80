/*
 * Blocks deletion of the ledger's current earnings account, matched by identity, and yields null
 * for any other account. Ledger consults its rules in order and stops at the first non-null Pair.
 */
package com.meltalor.account;

import com.meltalor.invoicing.Pair;

class EarningsAccountRule implements AccountRule {

    final Ledger ledger;
    
    EarningsAccountRule(final Ledger ledger) {
        this.ledger = ledger;
    }
    
    public Pair checkRestriction(final Account acc) {
        if(acc == ledger.currentEarningsAccount) 
            return new Pair(AccountFlag.IS_CURRENT_EARNINGS_ACCOUNT);
        else return null;
    }

    public Pair resolve(final Object obj) {
        return checkRestriction((Account) obj);
    }
}
