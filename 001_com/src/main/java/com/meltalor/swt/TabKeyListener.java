/*
 * In a text field, a plain Tab key moves focus to the next control instead of inserting a tab.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

class TabKeyListener extends KeyAdapter {
    final Text text;
    
    TabKeyListener(Text text) {
        this.text = text;
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
        // A stateMask of 0 means no modifiers, so Ctrl+Tab and Shift+Tab keep their default
        // handling.
        if (e.character == '\t' && e.stateMask == 0) {
            e.doit = false;
            text.traverse(SWT.TRAVERSE_TAB_NEXT);
        }
    }
}
