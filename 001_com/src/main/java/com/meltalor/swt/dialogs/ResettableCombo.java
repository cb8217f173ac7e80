package com.meltalor.swt.dialogs;

import org.eclipse.swt.widgets.Composite;

import com.meltalor.a.editors.SelectableList;

/**
 * The account type combo of the account dialog: a choice of type redisplays the dialog from the model.
 */
class ResettableCombo extends ListComboBox {

    ResettableCombo(AccountDialog owner, Composite parent, SelectableList types) {
        super(parent, types);
        this.owner = owner;
    }

    @Override
    protected void onChange() {
        owner.populateFields();
    }

    final AccountDialog owner;
}
