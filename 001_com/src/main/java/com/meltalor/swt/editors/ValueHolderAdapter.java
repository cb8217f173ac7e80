package com.meltalor.swt.editors;

import com.meltalor.swt.smartcombo.ComboCallback;
import com.meltalor.ui.ItemEditor;

/**
 * The combo's actions on its model: the "New ..." label adds an item, the edit button edits the
 * chosen one and the Delete menu item deletes it; the combo is then shown again.
 */
class ValueHolderAdapter implements ComboCallback {
    final ComboEditor owner;
    final ItemEditor model;

    ValueHolderAdapter(ComboEditor owner, ItemEditor model) {
        this.owner = owner;
        this.model = model;
    }

    public void onLabelClicked(String text) {
        model.addItem(text);
        owner.refresh();
    }

    public void onButtonPressed(String text) {
        model.updateItem(text);
        owner.refresh();
    }

    public void onMenuItemSelected(String text) {
        model.delete(text);
        owner.refresh();
    }
}
