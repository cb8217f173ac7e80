/*
 * Menu item whose item is the NEW_CONTACT action from the contact panel's action map. It gets null
 * when the map has no such entry.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;

class NewContactAction2 extends AbstractAccountItem {
    final AppContext owner;
    final ActionMenu menuItem;

    NewContactAction2(final ActionMenu menuItem2, final String text, final IconKey key,
            final AppContext main)
    {
        super(menuItem2, text, key);
        menuItem = menuItem2;
        owner = main;
    }@Override
    protected BaseAction createItem(){
        return (BaseAction)owner.getContactPanel().getActionMap().
            get(ActionCommand.NEW_CONTACT);
    }

}
