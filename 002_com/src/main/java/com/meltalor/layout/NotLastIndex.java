/*
 * Index rule matching every index before the last, e.g. 0 and 1 for size 3.
 */
package com.meltalor.layout;

final class NotLastIndex extends IndexMatcher {
    
    boolean matches(int i, int size) {
        return i < size - 1;
    }

}
