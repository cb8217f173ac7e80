/*
 * Callback told which row moved and to which position index.
 */
package com.meltalor.swt.reorder;

public interface ReorderListener {
    void moved(int fromIndex, int toIndex);
}
