/*
 * Rebuilds a menu each time it is shown: all current items are disposed, then the MenuCreator
 * fills the menu again.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class MenuShownListener extends MenuAdapter
{
    final Menu menu;

    final MenuCreator creator;

    MenuShownListener(MenuCreator parent, Menu menu) {
        this.creator = parent;
        this.menu = menu;
    }

    public void menuShown(MenuEvent event) {
        // Old items go first so repopulating does not append duplicates.
        for (MenuItem mi : menu.getItems()) {
            mi.dispose();
        }
        creator.populateMenu(menu);
    }
}
