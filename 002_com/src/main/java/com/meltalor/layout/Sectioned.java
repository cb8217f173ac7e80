/*
 * Exposes an object's list of sections and whether it is complete.
 */
package com.meltalor.layout;

import java.util.List;

public interface Sectioned {
    
    List getSections();
    
    boolean isComplete();

}
