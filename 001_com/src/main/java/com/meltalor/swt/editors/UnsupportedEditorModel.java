/*
 * ItemEditor whose content hooks all throw UnsupportedOperationException and whose type name is
 * empty. ComboEditor's two-argument constructor builds it with a null listener, null access
 * control and null factory. Any path that reaches isDeletable, buildUpdatedItem, buildNewItem or
 * describe throws.
 */
package com.meltalor.swt.editors;

import com.meltalor.ui.AccessControl;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.ItemEditor;
import com.meltalor.ui.NamedItem;
import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.util.ListenerRegistry;

class UnsupportedEditorModel extends ItemEditor {
    UnsupportedEditorModel(NamedItem owner, ListenerRegistry<Object> editedListener, AccessControl user, HandlerFactory factory) {
        super(owner, editedListener, user, factory);
    }

    @Override
    protected boolean isDeletable(String code, AccessControl context) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ContentSupplier buildUpdatedItem(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ContentSupplier buildNewItem(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected String describe(Object db) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTypeName() {
        return "";
    }

}
