package com.meltalor.swt.smartcombo;

/**
 * Each callback receives the text at the time the label is clicked, the button pressed or the
 * menu item chosen.
 */
public interface ComboCallback {

    void onLabelClicked(String text);

    void onButtonPressed(String text);

    void onMenuItemSelected(String text);
}
