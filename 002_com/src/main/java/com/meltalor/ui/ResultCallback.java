/*
 * Receives one processed result object for each call of onResult.
 */
package com.meltalor.ui;

public interface ResultCallback {
    void onResult(Object processed);
}
