package com.meltalor.swt.smartcombo;

/**
 * Each callback receives the text at the time of the change, cancel or select.
 */
public interface ComboCallback {

    void onLabelClicked(String text);

    void onButtonPressed(String text);

    void onMenuItemSelected(String text);
}
