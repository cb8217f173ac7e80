/*
 * Index rule matching only the last index, size − 1, e.g. 2 for size 3.
 */
package com.meltalor.layout;

final class LastIndex extends IndexMatcher {
    
    boolean matches(int i, int size) {
        return i == size - 1;
    }

}
