/*
 * New-item action whose template is the accounts menu's NEW_ACCOUNT action, looked up on every
 * getTemplate call so it follows the current menu actions.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewAccountLookup extends AbstractNewItemAction {

    final DocumentController context;

    final QuoteController host;

    NewAccountLookup(final QuoteController dialogController,
            final String label, final ImageResource icon,
            final DocumentController dialogs) {
        super(dialogController, label, icon);
        this.host = dialogController;
        this.context = dialogs;
    }

    @Override
    protected Action2 getTemplate() {
        return (Action2) this.context.getAccountsMenu().getActions().get(
                ActionKey.NEW_ACCOUNT);
    }
}
