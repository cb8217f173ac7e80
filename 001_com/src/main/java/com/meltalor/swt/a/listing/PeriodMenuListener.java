/*
 * Opens the period menu just below its button each time the button is clicked.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.SwtHackUtils;

class PeriodMenuListener extends SelectionAdapter {

    PeriodMenuListener(DatePanel owner, Button periodButton, Menu menu) {
	this.owner = owner;
	this.button = periodButton;
	this.menu = menu;
    }

    public void widgetSelected(SelectionEvent event) {
	// The point (0, button height) is the button's bottom-left corner in button coordinates.
	// Mapping it with a null target converts it to display coordinates, which setLocation expects.
	// On Mac the point is moved 3 pixels lower.
	Point p = new Point(0, button.getBounds().height);
	if (SwtHackUtils.isMac) {
	    p.y += 3;
	}
	menu.setLocation(button.getDisplay().map(button, null, p));
	menu.setVisible(true);
    }

    final Menu menu;
    final Button button;
    final DatePanel owner;

}
