/*
 * Creates text fields that select their contents on focus and share a length limit. Multi-line
 * fields also move focus on Tab and collapse their selection when focus is lost.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TextFactory {
    /**
     * The limit is 21845 characters, or Text.LIMIT if that is smaller.
     */
    public static final int MAX_LENGTH = Math.min(21845, Text.LIMIT);
    
    private TextFactory() {}

    public static Text createText(Composite parent, int style) {
        Text text = new Text(parent, style);
        text.addFocusListener(new SelectAllOnFocusListener(text));
        if (isMultiLine(text)) {
            text.addKeyListener(new TabKeyListener(text));
            text.addFocusListener(new CaretResetFocusListener(text));
        }
        text.setTextLimit(MAX_LENGTH);
        return text;
    }

    private static boolean isMultiLine(Text text) {
        return (text.getStyle() & SWT.MULTI) != 0;
    }
}
