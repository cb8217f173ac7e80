/*
 * Clears the logo when the attached widget is selected, by passing null to LogoDialog.setLogo.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleListener extends SelectionAdapter {
    
    ToggleListener(LogoDialog logoDialog) {
        this.owner = logoDialog;
    }

    public void widgetSelected(SelectionEvent arg0) {
        this.owner.setLogo(null);
    }

    private final LogoDialog owner;
}
