/*
 * Space in the table activates its selected rows, unless full keyboard access is on; in that case
 * it returns early and leaves space to its default handling.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class SpaceKeyHandler extends KeyAdapter {
    final TransactionTable table;

    SpaceKeyHandler(TransactionTable table) {
        this.table = table;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.keyCode == ' ') {
            if (SwtHackUtils.isFullKeyboardAccessEnabled(table.getTable().getDisplay()))
                return;
            
            table.activateSelected();
        }
    }
}
