package com.meltalor.swt.editors;

import com.meltalor.swt.smartcombo.ComboItemData;

import org.eclipse.swt.widgets.Display;

/**
 * Preset {@link ComboOptions} for picking a customer or supplier, with the edit button and no delete. allowNew adds the
 * "New ..." entry, which the model must then allow.
 */
public class NameSettings extends ComboOptions {
    public boolean allowNew = false;

    public NameSettings() {
        primaryLabel = "Really Long Customer Or Supplier Name";
        showDeleteButton = false;
    }

    @Override
    public ComboItemData createModel(Display display) {
        readOnly = allowNew;
        return super.createModel(display);
    }
}
