/*
 * Makes this menu or toolbar item appear only while its action is enabled. A relay registered on
 * the action re-checks visibility on property changes, and the constructor sets it once for the
 * initial state.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;

/** Only visible while its action is enabled. */
public class DynamicActionItem2 extends ActionContributionItem {

	public DynamicActionItem2(IAction action) {
		super(action);
		action.addPropertyChangeListener(new PropertyChangeRelay(this));
		updateVisibility();
	}

	/**
	 * Returning true tells JFace contribution managers to re-fill this item on update, so
	 * visibility changes take effect.
	 */
	public boolean isDynamic() {
		return true;
	}

	final void updateVisibility() {
		setVisible(getAction().isEnabled());
	}
}
