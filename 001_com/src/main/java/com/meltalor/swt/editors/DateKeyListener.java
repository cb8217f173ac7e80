package com.meltalor.swt.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Return hands the field's text to the model. Other keys don't: the models tidy the date they
 * are given, which would rewrite the field under the caret while a date is typed (focus out
 * hands it on, as ComboEditor's text).
 */
class DateKeyListener extends KeyAdapter {
    final DateComboEditor owner;

    DateKeyListener(DateComboEditor owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        if (e.character == SWT.CR)
            owner.pushTextToModel();
    }
}
