/*
 * Defines the five fixed account types as singleton constants, each holding a numeric code,
 * singular and plural names, whether it is credit-normal and whether it belongs to profit and
 * loss. The order in which they are built sets the index used by compareOrder and compareTo, and
 * allTypes exposes them in that order as a read-only list.
 */
package com.meltalor.ledger.account;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An account type.
 * <p>
 * These are the 5 account types.
 */
public final class AccountType implements Comparable
{

    /** Singleton (static) instances for each account type */
    public static final AccountType ASSET =
            new AccountType(1, "Asset", "Assets",
                            false, false);
    public static final AccountType LIABILITY =
            new AccountType(2, "Liability", "Liabilities",
                            true, false);
    public static final AccountType EQUITY =
            new AccountType(3, "Equity", "Equity",
                            true, false);
    public static final AccountType INCOME = 
            new AccountType(4, "Income", "Income",
                            true, true);
    public static final AccountType EXPENSE = 
            new AccountType(6, "Expense", "Expenses",
                            false, true);

    private static final AccountType[] VALUES = new AccountType[]
    {
        ASSET, LIABILITY, EQUITY, INCOME, EXPENSE
    };

    /** A List of AccountType objects in standard accounting order: 
     * asset, liability, equity, income then expense. */
    public static final List allTypes = 
        Collections.unmodifiableList(Arrays.asList(VALUES));

    private static int instanceCount = 0;

    /**
     * Field initializers run in textual order, so ASSET to EXPENSE take indexes 0 to 4 as each is
     * built; reordering the constants reorders every sort by type.
     */
    private int index = instanceCount++;

    private final transient int code;
    private final transient String name;
    private final transient String pluralName;
    private final transient boolean creditNormal;
    private final transient boolean profitAndLoss;

    private AccountType(int code, String name, String pluralName,
                        boolean creditNormal, boolean profitAndLoss)
    {
        this.code = code;
        this.pluralName = pluralName;
        this.name = name;
        this.creditNormal = creditNormal;
        this.profitAndLoss = profitAndLoss;
    }

    public int makeAccountNumber(int units)
    {
        // Units must stay below 1000 to fit under the type's code: EXPENSE with 25 units gives
        // 6*1000 + 25 = 6025.
        if (units >= 1000) throw new IllegalArgumentException();
        return code*1000 + units;
    }

    public String getPluralName()
    {
        return pluralName;
    }

    public String getName()
    {
        return name;
    }

    public boolean isCreditNormal()
    {
        return creditNormal;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public boolean isProfitAndLoss()
    {
        return profitAndLoss;
    }

    /** Compare by order of creation, the standard accounting order */
    public int compareOrder(AccountType that)
    {
        // Index difference, e.g. ASSET against INCOME gives 0 - 3 = -3, so assets sort first.
        return this.index - that.index;
    }

    public int compareTo(Object obj)
    {
        // The cast means comparing with anything but an AccountType throws ClassCastException.
        return compareOrder((AccountType)obj);
    }
}
