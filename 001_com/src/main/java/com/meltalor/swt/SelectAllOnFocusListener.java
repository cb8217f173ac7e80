/*
 * Selects all of a field's text when it gains focus, unless its DISABLE_SELECT_ALL_ON_FOCUS data
 * is Boolean.TRUE.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

class SelectAllOnFocusListener extends FocusAdapter {
    final Text text;
    
    SelectAllOnFocusListener(Text text) {
        this.text = text;
    }
    
    @Override
    public void focusGained(FocusEvent e) {
        // This is an identity comparison, so only the Boolean.TRUE constant disables it.
        if (text.getData("DISABLE_SELECT_ALL_ON_FOCUS") != Boolean.TRUE) {
            text.selectAll();
        }
    }
}
