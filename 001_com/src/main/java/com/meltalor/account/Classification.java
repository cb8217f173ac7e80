/*
 * Fixed set of account classifications, each with a numeric code, singular and plural names, and
 * flags for a credit-normal balance and for profit-and-loss. The constructor is private, so the
 * five constants are the only instances, and ALL exposes them read-only. Ordering follows
 * declaration position through an ordinal, not the code.
 */
package com.meltalor.account;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Classification implements Comparable {
    public static final Classification ASSET = new Classification(1,
            "Asset", "Assets", false, false);

    public static final Classification LIABILITY = new Classification(2,
            "Liability", "Liabilities", true,false);

    public static final Classification EQUITY = new Classification(3,
            "Equity", "Equity", true, false);

    public static final Classification INCOME = new Classification(4,
            "Income", "Income", true, true);

    /**
     * Its code is 6, not 5, so toCode values for expenses start at 6000.
     */
    public static final Classification EXPENSE = new Classification(6,
            "Expense", "Expenses", false, true);

    private static final Classification[] VALUES = {
        ASSET, LIABILITY, EQUITY, INCOME, EXPENSE
    };
    
    public static final List ALL = Collections.unmodifiableList(Arrays.asList(VALUES));

    /**
     * Static initializers run in textual order, so the constants take ordinals 0 to 4 from this
     * field's default value before this initializer resets it to 0.
     */
    private static int nextOrdinal = 0;
    
    private int ordinal = nextOrdinal++;
    
    private final transient int code;
    private final transient String pluralName;
    private final transient String name;
    private final transient boolean creditNormal;
    private final transient boolean profitAndLoss;
    
    private Classification(int code, String name, String pluralName,
            boolean creditNormal,boolean profitAndLoss){
        this.code = code;
        this.pluralName = pluralName;
        this.name = name;
        this.creditNormal = creditNormal;
        this.profitAndLoss = profitAndLoss;
    }
    
    /**
     * Packs the class code and a sub-code into one number, for example LIABILITY.toCode(25) gives
     * 2 * 1000 + 25 = 2025.
     */
    public int toCode(int subCode){
        if (subCode >= 1000)
            throw new IllegalArgumentException();
        return code * 1000 + subCode;
    }

    public String getPluralName(){
        return pluralName;
    }
    
    public String getName(){
        return name;
    }
    
    
    public boolean isCreditNormal(){
        return creditNormal;
    }
    
    @Override
    public String toString(){
        return name;
    }

    public boolean isProfitAndLoss() {
        return profitAndLoss;
    }

    /**
     * ASSET sorts first and EXPENSE last, following declaration order.
     */
    public int compareByOrder(Classification other){
        return ordinal - other.ordinal;
    }

    /**
     * Any argument that is not a Classification throws ClassCastException.
     */
    public int compareTo(Object o) {
        return compareByOrder((Classification) o);
    }    
}
