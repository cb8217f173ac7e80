/*
 * Checks Amount's arithmetic: how the constructor's flag sets the sign, equality by value whatever
 * the scale, half-even rounding in divide and setScale, and which operand min and max return when
 * the two values are equal.
 */
package com.meltalor.account;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class AmountTest {

    private static Amount amt(String s) {
        return new Amount(s, true);
    }

    @Test
    void arithmeticKeepsSignsAndComparesByValue() {
        // With false the constructor flips the written sign, so "5" gives -5 and "-5" gives 5.
        assertEquals(amt("-5"), new Amount("5", false));
        assertEquals(amt("5"), new Amount("-5", false));
        // Equality ignores trailing zeros: 1.50 equals 1.5.
        assertEquals(amt("1.50"), amt("1.5"));
        assertEquals(amt("-1.25"), amt("2.50").subtract(amt("3.75")));
        assertEquals(amt("-6"), amt("-2").multiply(new BigDecimal("3")));
        assertEquals(amt("5"), amt("-5").negate());
        assertTrue(amt("0.00").isZero());
        assertTrue(amt("0").isNonNegative() && !amt("0").isStrictlyPositive());
        assertTrue(amt("-3").matchesMagnitude(amt("3")));
        // signedValue(false) flips the sign (-3 gives 3), while true keeps it.
        assertEquals(new BigDecimal("3"), amt("-3").signedValue(false));
        assertEquals(new BigDecimal("-3"), amt("-3").signedValue(true));
    }

    @Test
    void roundingIsHalfEven() {
        assertEquals(amt("3.33"), amt("10").divide(new BigDecimal("3"), 2));
        // A tie at scale 0 goes to the even neighbour: 2.5 gives 2.
        assertEquals(amt("2"), amt("2.5").divide(BigDecimal.ONE, 0));
        // 1.005 gives 1.00 and 1.015 gives 1.02, because each tie goes to the even last digit; the
        // negative case mirrors the positive one.
        assertEquals(amt("1.00"), amt("1.005").setScale(2));
        assertEquals(amt("1.02"), amt("1.015").setScale(2));
        assertEquals(amt("-1.02"), amt("-1.015").setScale(2));
        assertThrows(ArithmeticException.class, () -> amt("1").divide(BigDecimal.ZERO, 2));
    }

    @Test
    void minAndMaxOnEqualValues() {
        Amount a = amt("1.0");
        Amount b = amt("1.00");
        // On equal values min returns its first argument and max its second.
        assertSame(a, Amount.min(a, b));
        assertSame(b, Amount.max(a, b));
        // When the values differ, min returns the smaller one, here b at 1.00.
        assertSame(b, Amount.min(amt("2"), b));
    }
}
