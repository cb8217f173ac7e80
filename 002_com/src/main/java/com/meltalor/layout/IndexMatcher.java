/*
 * Rule deciding whether an index within a sequence of a given size matches; three shared instances
 * are provided.
 */
package com.meltalor.layout;

public abstract class IndexMatcher {
    
    /**
     * With size 3, ALL matches 0, 1 and 2, NOT_LAST matches 0 and 1, and LAST matches only 2.
     */
    abstract boolean matches(int index, int size);
    
    public static final IndexMatcher ALL = new AllIndices();
    public static final IndexMatcher NOT_LAST = new NotLastIndex();
    public static final IndexMatcher LAST = new LastIndex();

}
