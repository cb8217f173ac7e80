/*
 * Supplies accessibility text for the combo. Its name switches between SWT's localized close and
 * open messages, depending on whether the host reports itself open. Its help text is the host's
 * tooltip.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

class ComboAccessibleListener extends AccessibleAdapter {
    final ComboBase host;

    ComboAccessibleListener(ComboBase host) {
        this.host = host;
    }

    public void getName(AccessibleEvent e) {
        e.result = host.isOpen() ? SWT.getMessage("SWT_Close") : SWT.getMessage("SWT_Open"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void getKeyboardShortcut(AccessibleEvent e) {
        // This shortcut text is a fixed English string and is not localized.
        e.result = "Alt+Down Arrow"; //$NON-NLS-1$
    }

    public void getHelp(AccessibleEvent e) {
        e.result = host.getToolTipText();
    }
}
