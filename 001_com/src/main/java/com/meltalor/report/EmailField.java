/*
 * Keys for email placeholder entries; copyValues returns a fresh copy.
 */
package com.meltalor.report;

public enum EmailField {

    TO,
    SUBJECT,
    BODY;

    public static final EmailField[] copyValues() {
        return values().clone();
    }
}
