/*
 * Event listener that, on any event, refreshes one menu item from its Action2 command through
 * WidgetUtils.updateMenuItem, passing the enabled flag fixed at construction.
 */
package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;
import com.meltalor.util.Listener2;

import org.eclipse.swt.widgets.MenuItem;

class MenuItemUpdater implements Listener2
{
    final MenuItem item;
    final Action2 command;
    final boolean enabled;

    MenuItemUpdater(MenuItem item, Action2 command, boolean enabled) {
        this.item = item;
        this.command = command;
        this.enabled = enabled;
    }

    public void onEvent(Object event) {
        WidgetUtils.updateMenuItem(item, command, enabled);
    }
}
