/*
 * Ties the MenuManager's lifetime to a widget: once that widget is disposed, the manager is
 * disposed too.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class MenuDisposeListener implements DisposeListener {
    
    MenuDisposeListener(InvoiceDialog owner, MenuManager menuManager) {
	this.owner = owner;
	this.menu = menuManager;
    }
    
    public void widgetDisposed(DisposeEvent arg0) {
	menu.dispose();
    }

    private final InvoiceDialog owner;
    private final MenuManager menu;
}
