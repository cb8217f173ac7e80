/*
 * Placeholder editor for a named item with no editing support. The update, new-item, delete-check
 * and type-name calls all throw UnsupportedOperationException, and the new-item title is empty.
 */
package com.meltalor.ui;

import com.meltalor.a.editors.ContentSupplier;

public class StubLookup extends ItemEditor {
    public StubLookup(final NamedItem item) {
        // Passes null for all three remaining editor arguments.
        super(item, null, null, null);
    }

    @Override
    protected boolean isDeletable(final String val, final AccessControl dialogs) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ContentSupplier buildUpdatedItem(final String letter) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ContentSupplier buildNewItem(final String letter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNewTitle() {
        return "";
    }

    @Override
    public String getTypeName() {
        throw new UnsupportedOperationException();
    }

    protected String convertKey(final String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected String describe(final Object value) {
        final String key = (String) value;
        return convertKey(key);
    }
}
