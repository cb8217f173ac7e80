/*
 * A change aimed at one money account: the debit flag and amount go to the superclass, while apply
 * adds the separately stored opening amount to the target's opening balance.
 */
package com.meltalor.account;

class AmountPosting extends AccountChange {
    final MoneyAccount target;
    final Amount openingAmount;

    AmountPosting(boolean debit, Amount amount, MoneyAccount target, Amount openingAmount) {
        super(debit, amount);
        this.target = target;
        this.openingAmount = openingAmount;
    }
    
    @Override
    public void apply(){
        target.addToOpeningBalance(openingAmount);
    }
}
