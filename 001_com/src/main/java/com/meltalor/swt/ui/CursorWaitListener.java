/*
 * Selection listener for a HoverButton that runs an Action2 with the button's cursor reset to the
 * default, then restores the saved cursor unless the action disposed the button.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.HoverButton;
import com.meltalor.actions.Action2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;

class CursorWaitListener extends SelectionAdapter {
    final HoverButton         button;
    final Action2      action;
    final MenuEntry menuEntry;

    CursorWaitListener(MenuEntry menuEntry, HoverButton button, Action2 action) {
        this.menuEntry = menuEntry;
        this.button = button;
        this.action = action;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Saved first because setCursor(null) below overwrites it.
        Cursor cursor = button.getCursor();
        button.setCursor(null);  // default cursor while the action runs
        action.run();
        if (!button.isDisposed()) {  // can be disposed
            button.setCursor(cursor);
        }
    }
}
