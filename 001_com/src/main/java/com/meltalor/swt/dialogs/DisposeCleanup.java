/*
 * Dispose listener that calls the logo dialog's clearLogo once the widget it is registered on is
 * disposed.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeCleanup implements DisposeListener {
    DisposeCleanup(LogoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        owner.clearLogo();
    }

    private final LogoDialog owner;
}
