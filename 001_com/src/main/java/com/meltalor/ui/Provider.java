/*
 * Single-method interface that supplies a root StatusMessage to its callers.
 */
package com.meltalor.ui;

public interface Provider {

    StatusMessage getRoot();
}
