/*
 * Keeps a ToolItem in step with its IAction. Any property change, whatever the property, triggers
 * a full WidgetUtils.updateToolItem.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Copies the action's current state onto its tool item on every property change.
 */
class ToolItemActionListener implements IPropertyChangeListener {
    final ToolItem item;
    final IAction action;

    ToolItemActionListener(ToolItem item, IAction action) {
        this.item = item;
        this.action = action;
    }

    @Override public void propertyChange(PropertyChangeEvent event) {
        // The item can be disposed while the action lives on, and SWT throws when a disposed
        // widget is touched, so the event is dropped.
        if (item.isDisposed())
            return;
        WidgetUtils.updateToolItem(item, action);
    }
}
