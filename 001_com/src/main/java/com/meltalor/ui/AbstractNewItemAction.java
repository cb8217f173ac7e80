/*
 * Base for always-enabled action groups that create new items, where each subclass names the
 * template action it wraps. Construction registers a BookTransactionHandler as a change listener
 * on the quote controller's host.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;
import com.meltalor.actions.ActionGroup;

abstract class AbstractNewItemAction extends ActionGroup {
    final QuoteController owner;

    public AbstractNewItemAction(final QuoteController quoteController,
            final String name, final ImageResource icon) {
        super(name, icon);
        this.owner = quoteController;
        quoteController.host.addChangeListener(new BookTransactionHandler(this,
                quoteController));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    protected abstract Action2 getTemplate();
}
