/*
 * A value field that reports each rename to the column binding's owner by firing its save
 * listeners with no argument. The old and new values are not passed on.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ValueField;

class ValidatingField extends ValueField {

    final AccountRowsModel model;
    final ColumnBinding binding;

    ValidatingField(ColumnBinding owner, DocumentSession store, String text, boolean id, AccountRowsModel accountRowsModel) {
        super(store, text, id);
        this.binding = owner;
        this.model = accountRowsModel;
    }

    @Override protected void onRenamed(
            String previousValue, String v2) {
        binding.owner.saveListeners.fireEmpty();
    }
}
