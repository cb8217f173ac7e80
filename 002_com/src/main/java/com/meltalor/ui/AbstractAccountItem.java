/*
 * Base for account menu items: constructing one registers a ConditionalApplier for it with the
 * parent group's conditions, and subclasses build the actual action in createItem.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;
import com.meltalor.actions.DelegatingAction;

abstract class AbstractAccountItem extends DelegatingAction {

    final ActionGroup parent;

    public AbstractAccountItem(ActionGroup parent, String name, ImageResource iconKey) {
        super(name, iconKey);
        this.parent = parent;
        parent.conditions.add(new ConditionalApplier(this, parent));
    }

    @Override
    public boolean isCreation() {
        return true;
    }

    protected abstract BaseAction createItem();

}
