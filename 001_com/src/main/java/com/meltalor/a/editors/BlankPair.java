/*
 * Holds two strings and is blank only when both equal the empty string; a null field makes isBlank
 * throw NullPointerException.
 */
package com.meltalor.a.editors;

class BlankPair {

    boolean isBlank() {
        return first.equals("")
                && second.equals("");
    }

    String first;
    String second;
}
