/*
 * Status levels; StatusMessage treats only ERROR as invalid by default.
 */
package com.meltalor.ui;

public enum Severity {
    NORMAL, WARNING,  ERROR
}
