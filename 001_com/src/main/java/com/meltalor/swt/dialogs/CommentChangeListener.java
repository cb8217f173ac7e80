package com.meltalor.swt.dialogs;

import com.meltalor.swt.smartcombo.ComboCallback;

/**
 * The invoice dialog's comment combo: a comment typed, or picked from the quick list, becomes the
 * invoice's comment.
 */
class CommentChangeListener implements ComboCallback {
    CommentChangeListener(InvoiceDialog owner) {
        this.owner = owner;
    }

    public void onLabelClicked(String text) {
        owner.invoiceModel.setDescription(text);
    }

    public void onButtonPressed(String text) {
        owner.invoiceModel.setDescription(text);
    }

    public void onMenuItemSelected(String text) {
    }

    private final InvoiceDialog owner;
}
