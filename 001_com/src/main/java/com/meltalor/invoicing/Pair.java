/*
 * Holds two fixed object references; the one-argument constructor leaves the second one null.
 */
package com.meltalor.invoicing;

public class Pair {

    public final Object first;
    
    public final Object second;
    
    public Pair(Object first) {
        this(first, null);
    }
    
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
