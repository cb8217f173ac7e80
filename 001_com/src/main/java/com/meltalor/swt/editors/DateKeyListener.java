package com.meltalor.swt.editors;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Each typed key hands the field's text to the model.
 */
class DateKeyListener extends KeyAdapter {
    final DateComboEditor owner;

    DateKeyListener(DateComboEditor owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        owner.pushTextToModel();
    }
}
