/*
 * When a text field loses focus, collapses its selection to the start so no highlighted range
 * stays visible.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

class CaretResetFocusListener extends FocusAdapter {
    final Text text;
    
    CaretResetFocusListener(Text text) {
        this.text = text;
    }

    @Override
    public void focusLost(FocusEvent e) {
        collapseSelection(text);
    }
    
    private void collapseSelection(Text text) {
        // getSelection().x is the selection start, and setSelection with one index puts the caret
        // there.
        text.setSelection(text.getSelection().x);
    }
}
