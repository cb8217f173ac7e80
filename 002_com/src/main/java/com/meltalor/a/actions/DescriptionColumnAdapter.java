/*
 * Column adapter that shows classifications by name. Its refresh clears the account group
 * selector, selects the first type and then rebuilds the selector.
 */
package com.meltalor.a.actions;

import com.meltalor.account.Classification;

class DescriptionColumnAdapter extends ColumnAdapter {
    /** Formats the description. */
    protected String describe(Classification type) {
        return type.getName();
    }

    /** Resets and rebuilds the selector. */
    @Override
    protected void refresh() {
        // The rebuild runs after the clear and after the type list is set to index 0, so it starts
        // from the first type.
        selector.clear();
        selector.typeList.setSelectedIndex(0);
        selector.rebuild();
    }

    /** Formats a value. */
    @Override
    protected String textFor(Object value) {
        Classification type = (Classification) value;
        return describe(type);
    }

    DescriptionColumnAdapter(AccountGroupSelector selector) {
        this.selector = selector;
    }

    final AccountGroupSelector selector;
}
