/*
 * Supplies a text label for an integer index; the meaning of the index is left to callers.
 */
package com.meltalor.ui;

public interface LabelProvider {

    String getLabel(int i);

}
