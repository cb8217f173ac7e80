/*
 * New-item action that uses the accounts menu's NEW_DETAILED_ACCOUNT action as its template,
 * fetched afresh on each getTemplate call rather than stored.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewDetailedAccountLookup extends AbstractNewItemAction {

    final DocumentController context;
    final QuoteController host;
    
    NewDetailedAccountLookup(final QuoteController dialogController,
            final String label, final ImageResource icon,
            final DocumentController dialogs) {
        super(dialogController, label, icon);
        this.host = dialogController;
        this.context = dialogs;
    }
    
    @Override
    protected Action2 getTemplate() {
        return (Action2) context.getAccountsMenu().getActions()
                .get(ActionKey.NEW_DETAILED_ACCOUNT);
    }
}
