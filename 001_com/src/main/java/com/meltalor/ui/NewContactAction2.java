/*
 * New-item action group whose template is the NEW_CONTACT action in the document controller's
 * customer menu. It looks that action up again on every getTemplate call and casts it to Action2.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewContactAction2 extends AbstractNewItemAction {
    final DocumentController book;
    final QuoteController controller;

    NewContactAction2(final QuoteController controller, final String name,
            final ImageResource icon, final DocumentController documentController) {
        super(controller, name, icon);
        this.controller = controller;
        this.book = documentController;
    }

    @Override
    protected Action2 getTemplate() {
        return (Action2) book.getCustomerMenu().getActions().get(ActionKey.NEW_CONTACT);
    }
}
