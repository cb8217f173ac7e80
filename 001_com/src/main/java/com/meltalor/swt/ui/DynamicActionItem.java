/*
 * Action contribution item that starts out visible only when its action is enabled and registers
 * ActionVisibilityListener for the action's property changes. It reports itself as dynamic to
 * JFace contribution managers.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;

public class DynamicActionItem extends ActionContributionItem {

    public DynamicActionItem(IAction action) {
        super(action);
        action.addPropertyChangeListener(new ActionVisibilityListener(this, action));
        setVisible(action.isEnabled());
    }

    public boolean isDynamic() {
        return true;
    }
}
