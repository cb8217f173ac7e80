/*
 * Pops up a menu just below a button when the button is selected.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.SwtHackUtils;

class MenuDropdownHandler extends SelectionAdapter {
    final DateRangePanel owner;
    final Button button;
    final Menu menu;

    MenuDropdownHandler(DateRangePanel dateRangePanel, Button button, Menu menu) {
        this.owner = dateRangePanel;
        this.button = button;
        this.menu = menu;
    }

    public void widgetSelected(SelectionEvent ev) {
        // The point starts in the button's own coordinates, at its bottom-left corner. For
        // example, a 24 px button gives y 24, or 27 on Mac.
        Point where = new Point(0, button.getBounds().height);
        if (SwtHackUtils.isMac)
            where.y += 3;
        // Mapping to a null target converts the point to display coordinates, which setLocation
        // expects for a pop-up menu.
        menu.setLocation(button.getDisplay().map(button, null, where));
        menu.setVisible(true);
    }
}
