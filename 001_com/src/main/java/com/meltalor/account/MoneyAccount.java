package com.meltalor.account;

/**
 * An account that holds money: an opening balance and an adjustment.
 */
public class MoneyAccount extends Account {
    
    private Amount openingBalance;
    private Amount adjustment = new Amount("0", true);
    
    private final boolean balancing;

    /**
     * Constructs a new money account, which may be "balancing" or non-balancing.
     * @postcondition 
     * <PRE>super(id, parent, name, desc) and openingBalance = openingBalance and balancing = bal</PRE>
     */
    public MoneyAccount(final int id, final Account parent,
            final String name, final Amount openingBalance, boolean bal, String desc) {
        super(id, parent, name, desc);
        this.openingBalance = openingBalance;
        this.balancing = bal;
    }
    
    public MoneyAccount(final int id, final Account parent,
            final String name, final Amount openingBalance, String desc) {
        // Without an explicit flag the account is balancing, so it is a heading and not a leaf.
        this(id, parent, name, openingBalance, true, desc);
    }
    
    @Override
    public Amount getOpeningBalance() {
        return openingBalance;
    }
    /**
     * Opening plus adjustment: opening 100 with adjustment -30 gives 70.
     */
    @Override
    public Amount getBalance() {
        return openingBalance.add(adjustment);
    }
    
    void adjustBalance(Amount val) {
        adjustment = adjustment.add(val);
    }
    void addToOpeningBalance(Amount openingBalanceDelta) {
        openingBalance = openingBalance.add(openingBalanceDelta);
    }
    void setOpeningBalance(final Amount bal) {
        openingBalance = bal;
    }

    /**
     * The balancing flag decides both: true gives a heading, false a leaf. Ledger requires its
     * earnings account to be the only leaf.
     */
    @Override
    public boolean isHeading() { return balancing; }

    @Override
    public boolean isLeaf() { return !balancing; }
}
