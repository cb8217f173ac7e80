/*
 * Throws IllegalArgumentException naming both numbers when an int differs from the required value.
 */
package com.meltalor.util;

public class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static void requireEqual(int expectedValue, int value) {
        if(expectedValue != value) {
            throw new IllegalArgumentException(value + " should be " + expectedValue);
        }
    }
}
