package com.meltalor.swt.smartcombo;

import org.eclipse.swt.widgets.Shell;

/**
 * Owner of a popup shell that it can hide on request.
 */
public interface PopupHost {
    void showPopup();
    Shell getPopupShell();
}
