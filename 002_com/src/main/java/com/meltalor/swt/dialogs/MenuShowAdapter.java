/*
 * Refills a context menu from ContextMenuBuilder each time SWT reports it shown.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class MenuShowAdapter
extends MenuAdapter {
    final Menu menu;
    final ContextMenuBuilder builder;

    MenuShowAdapter(ContextMenuBuilder builder, Menu menu) {
        this.builder = builder;
        this.menu = menu;
    }

    public void menuShown(MenuEvent menuEvent) {
        // the menu is rebuilt from scratch every time it is shown
        MenuItem[] items = this.menu.getItems();
        int count = items.length;
        int i = 0;
        while (i < count) {
            items[i].dispose();
            ++i;
        }
        // Filling comes after disposal, so only the builder's current items remain.
        this.builder.fillMenu(this.menu);
    }
}
