/*
 * Presenter that takes its item descriptions from a backing ItemEditor, so both show the same text
 * for an item.
 */
package com.meltalor.ui;

import com.meltalor.util.ListenerRegistry;

class ForwardingLookup extends Presenter {

    final ItemEditor lookup;

    ForwardingLookup(final ItemEditor backing, final NamedItem select,
            final ListenerRegistry listeners, final HandlerFactory handlers) {
        super(select, listeners, handlers);
        this.lookup = backing;
    }
    
    @Override
    protected String describe(final Object item) {
        return lookup.describe(item);
    }
    
}
