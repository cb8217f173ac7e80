package com.meltalor.invoicing;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import java.util.Iterator;
import java.util.List;

/**
 * Represents an amount which is posted or applied to an 
 * account. 
 */
public final class Posting {
    
    private final MoneyAccount account;
    
    private final Amount amount;
    
    public Posting(MoneyAccount account, Amount amount) {
        // The null amount is checked before isZero, which would otherwise be called on null.
        if (amount == null) throw new IllegalArgumentException();
        if (account == null) 
            throw new IllegalArgumentException("Account cannot be null");
        // Zero postings are rejected. Because a balanced list sums to zero, debits and credits
        // carry opposite signs.
        if (amount.isZero()) 
            throw new IllegalArgumentException("Amount cannot be zero");
        this.account = account;
        this.amount = amount;
    }
    
    /**
     * @return the amount posted or credited
     */
    public Amount getAmount() {
        return amount;
    }
    
    /** 
     * @return the account posted to or from
     */
    public MoneyAccount getAccount() {
        return account;
    }
    
    /**
     * Checks that a list of postings is balanced for double-entry
     * bookkeeping, which means that the sum of the debits equals
     * the sum of credits to all accounts.
     * 
     * @param postings a list of Posting objects
     * @throws IllegalArgumentException if the postings are not balanced
     * @see #isBalanced(List)
     */
    public static void checkBalanced(List postings) {
        // The message includes the net amount, which shows how far the list is out of balance.
        if (!isBalanced(postings))
            throw new IllegalArgumentException("Unbalanced: " + sumAmounts(postings));
    }
    
    /**
     * Returns true if the sum of all the amounts issued and credited
     * to accounts equals the zero amount. 
     * 
     * @param postings a list of Posting objects
     * @return true for balanced postings, otherwise false
     */
    public static boolean isBalanced(List postings) {
        // Balanced means the net is zero, for example +100, -60 and -40. An empty list sums to
        // ZERO and so counts as balanced.
        return sumAmounts(postings).compareValue(Amount.ZERO) == 0;
    }
    
    /**
     * Sums all the amounts in all the posting list
     * 
     * @param postings a list of postings
     * @return the sum of all the posted amounts
     */
    public static Amount sumAmounts(List postings) {
        Amount net = Amount.ZERO;
        for (Iterator i = postings.iterator(); i.hasNext(); )
            net = net.add(((Posting)i.next()).getAmount());
        return net;
    }

    /**
     * Returns true if the other posting is a Posting and has the same
     * account and amount.
     *  
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Posting))
            return false;
        Posting test = (Posting)obj;
        // Accounts match only when they are the same instance. Amounts are compared with equals.
        return account == test.account && amount.equals(test.amount);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return amount.hashCode() + 17 * account.hashCode();
    }

    /**
     * Returns a description of the account identity and posted amount
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "[Acct: " + getAccount() + ", amount: " + getAmount() + "]";
    }
}
