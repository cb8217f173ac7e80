/*
 * The three vertical alignments; valuesCopy returns a fresh array on each call.
 */
package com.meltalor.layout;

public enum VerticalAlign  {
    
    TOP,
    CENTER,
    BOTTOM;
    
    public static VerticalAlign[] valuesCopy() {
        return values().clone();
    }

}
