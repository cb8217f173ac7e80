/*
 * Represents one amount to post to a money account, built through two factory methods, and checks
 * that a batch of changes nets to zero. Ledger.applyChanges runs checkBalanced on the whole list
 * before it calls apply on any change, so an unbalanced batch is rejected before any account
 * moves.
 */
package com.meltalor.account;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A change to post against a {@link MoneyAccount}.  Each change is either an
 * opening change or a current change, and its amount may be NEGATIVE.
 */
public abstract class AccountChange {

    private final boolean opening;
    private final Amount amount;
    
    abstract void apply();
    
    public AccountChange(final boolean op, final Amount amount) {
        opening = op;
        this.amount = amount;
    }

    public static final AccountChange openingChange(final MoneyAccount acc, 
                                                    final Amount change) {
        Validate.notNull(acc); 
        Validate.notNull(change);
        return new OpeningChange(true, change, acc, change);
    }
    
    /**
     * acc and postingAmount cannot be null.
     */
    public static final AccountChange currentChange(MoneyAccount acc, 
                                                    Amount postingAmount) {
        Validate.notNull(acc); 
        Validate.notNull(postingAmount);
        return new AmountPosting(false, postingAmount, acc, postingAmount);
    }

    /**
     * Opening and current amounts are summed separately, and each total must be zero on its own;
     * an empty list passes. Example: opening +50 and -50 with current +20 leaves current at 20, so
     * this throws.
     */
    public static void checkBalanced(final List changes) {
        Amount a1 = Amount.ZERO;
        Amount a2 = Amount.ZERO;
        for(Iterator i = changes.iterator(); i.hasNext(); ) {
            AccountChange ac = (AccountChange)i.next();
            if (ac.opening) a1 = a1.add(ac.amount);
            else a2 = a2.add(ac.amount);
        }
        if (!a1.isZero() || !a2.isZero()) {
            throw new IllegalArgumentException(
                    "Unbalanced change! Opening change=" + a1 + ", curr change = " + a2); 
        }
    }

}
