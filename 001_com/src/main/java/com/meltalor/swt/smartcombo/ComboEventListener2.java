/*
 * Routes each event it receives to one host handler, chosen by which widget sent it. The checks
 * run in order: popup, text, table, button, the host itself, then its shell. Events from any other
 * widget go to the host's general onEvent.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ComboEventListener2 implements Listener {
    final ComboBase host;

    ComboEventListener2(ComboBase host) {
        this.host = host;
    }

    public void handleEvent(Event e) {
        if (host.popup == e.widget) {
            host.onPopupEvent(e);
        } else if (host.text == e.widget) {
            host.onTextEvent(e);
        } else if (host.table == e.widget) {
            host.onTableEvent(e);
        } else if (host.button == e.widget) {
            host.onButtonEvent(e);
        } else if (host == e.widget) {
            host.onSelfEvent(e);
        } else if (host.getShell() == e.widget) {
            host.onShellEvent(e);
        } else {
            host.onEvent(e);
        }
    }
}
