/*
 * New-quote action whose template is the NEW_QUOTE entry of the document controller's transactions
 * view actions, looked up on each getTemplate call and cast to Action2.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewQuoteItem extends AbstractNewItemAction {

    final DocumentController screen;

    final QuoteController controller;

    NewQuoteItem( QuoteController controller, String command,
            ImageResource icon, DocumentController screen )
    {
        super( controller, command, icon );
        this.controller = controller;
        this.screen = screen;
    }

    @Override
    protected Action2 getTemplate()
    {
        return (Action2) screen.getTransactionsView().getActions().get(
                ActionKey.NEW_QUOTE );
    }

}
