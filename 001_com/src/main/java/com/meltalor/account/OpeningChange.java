/*
 * Adds its stored amount to the account's adjustment, so getBalance moves while the opening
 * balance stays unchanged; Ledger calls apply only after the batch passes the balance check.
 */
package com.meltalor.account;

class OpeningChange extends AccountChange {

    final MoneyAccount account;
    final Amount amount2;
    
    OpeningChange(boolean opening, Amount amount, MoneyAccount account, 
                  Amount openingChange) {
        super(opening, amount);
        this.account = account;
        this.amount2 = openingChange;
    }
    
    @Override
    public void apply() {
        account.adjustBalance(amount2);
    }
}
