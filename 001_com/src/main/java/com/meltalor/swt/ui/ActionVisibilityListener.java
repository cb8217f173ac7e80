/*
 * Property listener that makes an item's visibility follow an action's enabled state; it reacts to
 * every property change, not only enablement, and shows the item exactly when the action is
 * enabled.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class ActionVisibilityListener implements IPropertyChangeListener {

	final IAction action;
	final DynamicActionItem item;

	ActionVisibilityListener(final DynamicActionItem item, final IAction action) {
		this.item = item;
		this.action = action;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		item.setVisible(action.isEnabled());
	}
}
