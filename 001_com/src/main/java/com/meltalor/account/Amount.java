package com.meltalor.account;

import java.math.BigDecimal;

/**
 * An immutable amount of money, which may be negative.
 * 
 * Methods like add() and subtract() create new Amount objects and return
 * them, with this object unchanged.
 */
public final class Amount implements Comparable {

    private final BigDecimal value;
    
    private static final BigDecimal MINUS_ONE
           = new BigDecimal("-1");
    private static final BigDecimal ZERO_VALUE
           = new BigDecimal("0");

    public static final Amount ZERO = new Amount("0", true);
    

    /**
     * @PRECONDITION
     *   value is not null. (for example "0.00")
     *   
     *   If isNonNegative is false, the value is negated.
     */
    public Amount(final String value, final boolean isNonNegative) {
        // A null string fails inside BigDecimal before the null check below; malformed text throws
        // NumberFormatException.
        this(new BigDecimal(value), isNonNegative);   
    }
    
    /**
     * @PRECONDITION
     *   value is not null. (for example "0.00")
     *   
     *   If isNonNegative is false, the value is negated.
     */
    public Amount(final BigDecimal value, final boolean isNonNegative) {
        if(value == null) throw new IllegalArgumentException();
        // The flag only flips the sign: ("5", false) gives -5 and ("-5", false) gives 5.
        this.value = isNonNegative ? 
                value : 
                value.multiply(MINUS_ONE);
    }
    
    public Amount add(Amount a) {
        final BigDecimal result = value.add(a.value);
        return new Amount(result, true);
    }
    
    public Amount subtract(Amount a) {
        final BigDecimal result = value.subtract(a.value);
        return new Amount(result, true);
    }
    
    public int compareValue(Amount other) {
        return value.compareTo(other.value);
    }
    
    /**
     * Compares by value, ignoring scale, so 1.5 equals 1.50; isZero relies on this for values like
     * 0.00.
     */
    public boolean equals(Object other) {
        if(other instanceof Amount) 
            return compareValue((Amount)other) == 0; 
        else return false;
    }
    
    public int hashCode() { 
        // values that compare equal have the same integer part after scaling,
        // so this is consistent with equals.
        return value.multiply(BigDecimal.TEN).toBigInteger().hashCode();
    }
    
    public String toString() {
        return value.toString();
    }
    
    public java.math.BigDecimal absValue() {
        return value.abs();
    }
    
    public boolean isNonNegative() {
        return isNonNegative(value);
    }

    private static boolean isNonNegative(final BigDecimal val) {
        return val.compareTo(ZERO_VALUE) >= 0;
    }
    
    public boolean isZero() {
        return this.equals(ZERO);
    }
    
    /**
     * @return an amount with the same value as this, but the opposite sign
     */
    public Amount negate() {
        // 5 gives -5, -5 gives 5; zero is negated to zero.
        return new Amount(absValue(), !isNonNegative());
    }
    
    public Amount divide(BigDecimal other, int scale) {
        // Half-even rounding, e.g. 10 divided by 3 at scale 2 gives 3.33; a zero divisor throws
        // ArithmeticException.
        return divide(other, scale, BigDecimal.ROUND_HALF_EVEN);
    }
    
    public Amount divide(BigDecimal other, int scale, int roundingMode) {
        return new Amount(value.divide(other, scale, roundingMode), true);
    }

    public Amount multiply(BigDecimal other) {
        // Same as value times other: -2 by 3 gives -6.
        return new Amount(absValue().multiply(other), isNonNegative());
    }

    public Amount setScale(int newScale) {
        // Half-even: 1.005 at scale 2 gives 1.00, 1.015 gives 1.02.
        return setScale(newScale, BigDecimal.ROUND_HALF_EVEN);
    }
    
    public Amount setScale(int newScale, int roundingMode) {
        return new Amount(value.setScale(newScale, roundingMode), true);
    }
    
    /** 
     * returns true if and only if this.compareValue(Amount.ZERO) < 0
     */
    public boolean isNegative() {
        return !isNonNegative();
    }

    /**
     * @param preferredSign the sign you want to use in displaying the value
     */
    public BigDecimal signedValue(boolean preferredSign) {
        BigDecimal resultVal = absValue(); 
        // Returns the magnitude when the sign matches preferredSign, otherwise its negation: -3
        // with false gives 3.
        if (isNonNegative() != preferredSign) 
            resultVal = resultVal.multiply(new BigDecimal("-1"));
        return resultVal;
    }

    public static Amount min(Amount a1, Amount a2) {
        // On equal values min returns a1 and max returns a2.
        return a1.subtract(a2).isStrictlyPositive() ? a2 : a1;
    }


    public static Amount max(Amount a1, Amount a2) { 
        return a1.subtract(a2).isStrictlyPositive() ? a1 : a2;
    }

    public boolean isStrictlyPositive() {
        return isNonNegative() && !isZero();
    }

    /**
     * @return <code>true</code> if and only if the argument equals this Amount
     * or its negation.
     */
    public boolean matchesMagnitude(Amount amount) {
        return equals(amount) || negate().equals(amount);
    }

    public int compareTo(Object arg0) {
        return compareValue((Amount)arg0);
    }

    /**
     * Amounts are immutable, so a copy holds the same value.
     */
    public Amount copy() {
        return new Amount(value, true);
    }
}
