/*
 * Adds type-to-select to a table. Letters and spaces typed less than 1400 ms apart build up a
 * prefix, and the first row whose text starts with that prefix gets selected; the search starts at
 * the current selection and wraps around. The time of the last keystroke is kept in the table's
 * data under a fixed key.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Table;

class TypeToSelectListener extends KeyAdapter {
    private final Table table;
    /**
     * Case is ignored only when matching; the prefix keeps the case it was typed in.
     */
    String typedPrefix = "";

    TypeToSelectListener(Table table) {
        this.table = table;
    }

    @Override public void keyPressed(KeyEvent e) {
        // Keystrokes with Ctrl or Alt held are ignored.
        if ((e.stateMask & (SWT.CTRL | SWT.ALT)) != 0)
            return;
        char c = e.character;
        // SWT event time is an unsigned 32-bit millisecond count held in an int, so the mask gives
        // its non-negative value.
        long now = (long) e.time & 0xFFFFFFFFL;
        if (Character.isLetter(c) || c == ' ') {
            // The unboxing needs a Long to be stored under this key before the first letter or
            // space arrives.
            long lastKeyPressTime = (long)
                ((Long)table.getData("SELECT-ON-KEYSTROKE-KEY"));
            long time = now - lastKeyPressTime;
            // A negative gap covers the counter wrapping; after a press at 5000, a press at 6000
            // extends the prefix, while one at 6400 starts a new one.
            if ((time < 0) || (time >= 1400))
                typedPrefix = "";
            typedPrefix += c;
            selectMatchingItem();
            // Stored after matching so the next keystroke measures its gap from this one.
            table.setData("SELECT-ON-KEYSTROKE-KEY", new Long(now));
        }
    }

    private void selectMatchingItem() {
        String s = typedPrefix.toLowerCase();
        // The search includes the current row, so a longer prefix keeps the selection while it
        // still matches: with rows Apple, Banana, Berry and Apple selected, "b" selects Banana and
        // "be" then selects Berry.
        int start = table.getSelectionIndex();
        if (start == -1)
            start = 0;
        // An empty table skips the loop, so the modulo never divides by zero.
        int size = table.getItemCount();
        for (int i = 0; i < size; i++) {
            int index = (start + i) % size;
            String label = table.getItem(index).getText().toLowerCase();
            if (label.startsWith(s)) {
                table.setSelection(index);
                break;
            }
        }
    }
}
