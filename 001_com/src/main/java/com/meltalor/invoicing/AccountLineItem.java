/*
 * Holds one invoice line booked to a money account: its amount before tax, its tax rate and a
 * separate tax amount. The constructor requires all four values to be non-null. toBalance posts
 * only the pre-tax amount, while getTotalAmount adds the tax back on.
 */
package com.meltalor.invoicing;


import com.meltalor.ledger2.TaxRate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import org.apache.commons.lang.Validate;

public class AccountLineItem {

    private final MoneyAccount account;

    private final Amount amountExTax, taxAmount;

    private final TaxRate taxRate;

    public AccountLineItem(MoneyAccount account, Amount amountExTax, TaxRate taxRate, Amount taxAmount) {
        Validate.notNull(account);
        Validate.notNull(amountExTax);
        Validate.notNull(taxRate);
        Validate.notNull(taxAmount);
        this.account = account;
        this.amountExTax = amountExTax;
        this.taxRate = taxRate;
        this.taxAmount = taxAmount;
    }

    /**
     * The tax amount is left out of this posting; only the pre-tax amount goes to the line's
     * account.
     */
    public Posting toBalance() {
        return new Posting(account, amountExTax);
    }

    public MoneyAccount getAccount() {
        return account;
    }

    public Amount getAmountExTax() {
        return amountExTax;
    }

    /**
     * Example: 100.00 before tax with 20.00 tax gives 120.00.
     */
    public Amount getTotalAmount() {
        return amountExTax.add(taxAmount);
    }

    public TaxRate getTaxRate() {
        return taxRate;
    }

    public Amount getTaxAmount() {
        return taxAmount;
    }

    @Override
    public String toString() {
        return "AccountLineItem[account=" + account + ", amountExTax=" + amountExTax + ", taxRate=" + taxRate + ", taxAmount=" + taxAmount + "]";
    }

}
