/*
 * Shows the composite's types as a read-only list of their settings' dialog titles. Every call
 * reads composite.types afresh, so the list follows later changes to it.
 */
package com.meltalor.a.editors;

import java.util.AbstractList;

class AccountNameList extends AbstractList {

    final CompositeAllocationType composite;

    AccountNameList(CompositeAllocationType compositeAllocationType) {
    composite = compositeAllocationType;
    }

    @Override
    public String get(int index) {
        AllocationType model = (AllocationType) composite.types.get(index);
        return model.getSettings().dialogTitle;
    }

    @Override
    public int size() {
        return composite.types.size();
    }
}
