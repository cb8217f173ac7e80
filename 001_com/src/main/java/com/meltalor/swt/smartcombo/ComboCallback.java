package com.meltalor.swt.smartcombo;

/**
 * Each callback receives the text at the time of the change, cancel or select.
 */
public interface ComboCallback {

    void onChange(String text);

    void onCancel(String text);

    void onSelect(String text);
}
