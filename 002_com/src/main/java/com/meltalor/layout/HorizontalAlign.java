/*
 * The three horizontal alignments; valuesCopy returns an array that the caller may change freely.
 */
package com.meltalor.layout;

public enum HorizontalAlign {
    
    LEFT,
    CENTER,
    RIGHT,
    ;

    /**
     * @noinspection CloneDoesntCallSuperClone
     */
    public static HorizontalAlign[] valuesCopy() {
        return (HorizontalAlign[]) values().clone();
    }

}
