/*
 * Reports the combo's default accessible action as SWT's localized close message while the host is
 * open and as the open message otherwise.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;

class ComboDefaultActionAccessible extends AccessibleControlAdapter {
    final ComboBase host;

    ComboDefaultActionAccessible(ComboBase host) {
        this.host = host;
    }

    public void getDefaultAction(AccessibleControlEvent e) {
        e.result = host.isOpen() ? SWT.getMessage("SWT_Close") : SWT.getMessage("SWT_Open"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
