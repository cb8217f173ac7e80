/*
 * New-item action group whose template is the NEW_CREDIT_NOTE action of the document controller's
 * transactions view. The lookup and the cast to Action2 happen on every getTemplate call.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewCreditNoteAction extends AbstractNewItemAction {
    final DocumentController book;
    final QuoteController controller;

    NewCreditNoteAction(final QuoteController quoteController,
            final String name, final ImageResource icon,
            final DocumentController documentController) {
        super(quoteController, name, icon);
        this.controller = quoteController;
        this.book = documentController;
    }

    @Override
    protected Action2 getTemplate() {
        return (Action2) book.getTransactionsView().getActions()
                .get(ActionKey.NEW_CREDIT_NOTE);
    }
}
