/*
 * New-item command whose template is the transactions view's new money out action.
 */
package com.meltalor.ui;

import java.util.Map;

import com.meltalor.actions.Action2;

/**
 * New-item command backed by the transactions view's "new money out" action.
 */
class EntryCommand extends AbstractNewItemAction {

    final DocumentController session;
    final QuoteController editor;

    EntryCommand(QuoteController controller, String descr, ImageResource icon, DocumentController documentController) {
        super(controller, descr, icon);
        this.editor = controller;
        this.session = documentController;
    }

    @Override
    protected Action2 getTemplate() {
        // getTransactionsView returns null when no document is open, so this lookup needs an open
        // document; a missing key yields null.
        Map actions = session.getTransactionsView().getActions();
        return (Action2) actions.get(ActionKey.NEW_MONEY_OUT);
    }

}
