/*
 * Runs the stored action on a default selection, such as a double-click or Enter, but only when
 * the action reports itself available; ordinary selection is ignored.
 */
package com.meltalor.swt.journal;

import com.meltalor.actions.Action2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectionHandler extends SelectionAdapter {
    final Action2 loader;
    final ContextMenuBuilder menu;

    DefaultSelectionHandler(ContextMenuBuilder menu, Action2 loader) {
        this.menu = menu;
        this.loader = loader;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent ev) {
        if (loader.isAvailable())
            loader.run();
    }
}
