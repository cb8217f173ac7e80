/*
 * Implemented by objects that expose a StatusMessage through getSource.
 */
package com.meltalor.ui;

public interface ItemSource {
    public StatusMessage getSource();
}
