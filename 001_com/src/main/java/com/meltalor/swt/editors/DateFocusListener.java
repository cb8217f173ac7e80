package com.meltalor.swt.editors;

import com.meltalor.ui.Formats;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Leaving the field tidies the typed date and hands the text to the model.
 */
class DateFocusListener extends FocusAdapter {
    final DateComboEditor owner;

    DateFocusListener(DateComboEditor owner) {
        this.owner = owner;
    }

    public void focusLost(FocusEvent e) {
        String text = Formats.formatDateText(owner.getText());
        if (!text.equals(owner.getText())) {
            owner.dateCombo.setText(text);
        }
        owner.pushTextToModel();
    }
}
