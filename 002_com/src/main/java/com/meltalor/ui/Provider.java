/*
 * Single-method interface that returns a DialogRegistry through get2.
 */
package com.meltalor.ui;

public interface Provider {

    DialogRegistry get2();

}
