/*
 * The three severity levels of a message.
 */
package com.meltalor.ui;

public enum MessageSeverity {
    NORMAL,
    WARNING,
    ERROR
}
