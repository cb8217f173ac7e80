/*
 * Account rule that flags a MoneyAccount as HAS_TRANSACTIONS when the owning TransactionRegister
 * returns a non-empty item list for it, and pairs the flag with that list; any other object, or an
 * empty list, yields null.
 */
package com.meltalor.invoicing;

import java.util.List;

import com.meltalor.account.Account;
import com.meltalor.account.AccountFlag;
import com.meltalor.account.AccountRule;
import com.meltalor.account.MoneyAccount;

class HasTransactionsChecker implements AccountRule {

    @Override
    public Pair resolve(Object account) {
        if (account instanceof MoneyAccount) {
            List items = owner.itemsFor((MoneyAccount) account);
            if (!items.isEmpty()) {
                return new Pair(AccountFlag.HAS_TRANSACTIONS, items);
            }
        }
        return null;
    }

    final TransactionRegister owner;

    HasTransactionsChecker(TransactionRegister owner) {
        this.owner = owner;
    }
    
}
