package com.meltalor.swt.dialogs;

import com.meltalor.swt.smartcombo.ComboCallback;

/**
 * The comment combo's "Remove from quick list" item: the chosen comment is handed to the invoice
 * model, which takes it off the list and clears the comment.
 */
class CommentComboListener implements ComboCallback {
    CommentComboListener(InvoiceDialog owner) {
        this.owner = owner;
    }

    public void onLabelClicked(String text) {
    }

    public void onButtonPressed(String text) {
    }

    public void onMenuItemSelected(String text) {
        owner.invoiceModel.selectAccount(text);
    }

    private final InvoiceDialog owner;
}
