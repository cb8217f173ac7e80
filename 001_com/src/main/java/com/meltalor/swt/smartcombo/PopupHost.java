package com.meltalor.swt.smartcombo;

import org.eclipse.swt.widgets.Shell;

/**
 * Owner of a popup shell that it shows on request.
 */
public interface PopupHost {
    void showPopup();
    Shell getPopupShell();
}
