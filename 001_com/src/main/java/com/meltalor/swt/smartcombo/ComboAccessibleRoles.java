package com.meltalor.swt.smartcombo;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;

class ComboAccessibleRoles extends AccessibleControlAdapter {
    final ComboBase host;

    ComboAccessibleRoles(ComboBase host) {
        this.host = host;
    }

    public void getRole(AccessibleControlEvent e) {
        // Leaves the role unset when the event or the host's text field is null.
        if (e == null || host.text == null) {
            return;
        }
        /* an editable text field reports as text, a read-only one as a label */
        e.detail = host.text.getEditable() ? ACC.ROLE_TEXT : ACC.ROLE_LABEL;
    }
}
