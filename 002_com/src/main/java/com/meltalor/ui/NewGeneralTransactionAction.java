/*
 * Menu item whose item is the NEW_GENERAL_TRANSACTION action from the main panel's action map. It
 * gets null when the map lacks that entry.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;

class NewGeneralTransactionAction extends AbstractAccountItem {
    final AppContext owner;
    final ActionMenu menuItem;

    NewGeneralTransactionAction(final ActionMenu menuItem2, final String text, final IconKey key,
            final AppContext main)
    {
        super(menuItem2, text, key);
        menuItem = menuItem2;
        owner = main;
    }@Override
    protected BaseAction createItem(){
        return (BaseAction)owner.getMainPanel().getActionMap().
            get(ActionCommand.NEW_GENERAL_TRANSACTION);
    }

}
