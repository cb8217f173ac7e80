package com.meltalor.swt.editors;

import com.meltalor.swt.smartcombo.PopupHost;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * showPopup opens a blocking TextEditDialog on the combo's text and applies the result when the
 * user confirms.
 */
class ComboDialogOpener implements PopupHost {
    final SmartComboCellEditor owner;
    private Shell dialogShell;

    ComboDialogOpener(SmartComboCellEditor combo) {
        this.owner = combo;
    }

    @Override
    public void showPopup() {
        TextEditDialog dialog = new TextEditDialog(owner.combo.getShell(), owner.combo.getFullText(), owner.combo.isEditable());
        dialogShell = dialog.getShell();
        // The dialog title comes from the owner's pendingText.
        dialogShell.setText(owner.pendingText);
        dialogShell.setImages(this.owner.combo.getShell().getImages());
        dialog.open();
        // Cancel or close leaves the combo untouched. Only OK writes the text back and applies it.
        if (dialog.getReturnCode() == Window.OK) {
            owner.combo.setText(dialog.getEnteredText());
            owner.fireApplyEditorValue();
        }

    }

    @Override
    public Shell getPopupShell() {
        // This is null until showPopup has run once.
        return dialogShell;
    }
}
