/*
 * Index rule that matches every index, whatever the size.
 */
package com.meltalor.layout;

final class AllIndices extends IndexMatcher {
    
    boolean matches(int i, int size) {
        return true;
    }
    
}
