package com.meltalor.swt.journal;

import com.meltalor.actions.BaseAction;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectionHandler extends SelectionAdapter {
    final BaseAction loader;
    final ContextMenuBuilder menu;

    DefaultSelectionHandler(ContextMenuBuilder menu, BaseAction loader) {
        this.menu = menu;
        this.loader = loader;
    }

    /**
     * Runs the loader on default selection (double-click or Enter), but only while the action is
     * enabled.
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent ev) {
        if (loader.isEnabled())
            loader.perform();
    }
}
