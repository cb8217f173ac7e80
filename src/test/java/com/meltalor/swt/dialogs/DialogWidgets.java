package com.meltalor.swt.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * Finds the widgets of an open dialog and works them as a user does.
 */
public final class DialogWidgets {
    private DialogWidgets() {
    }

    public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(parent, type, found);
        return found;
    }

    private static <T extends Control> void collect(Composite parent, Class<T> type, List<T> found) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Composite)
                collect((Composite) child, type, found);
        }
    }

    public static Button button(Composite parent, String text) {
        for (Button b : find(parent, Button.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    public static void click(Button button) {
        if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
            button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
        button.notifyListeners(SWT.Selection, new Event());
    }

    public static void pressOk(Composite shell) {
        for (Button b : find(shell, Button.class))
            if (b.getData() instanceof Integer && ((Integer) b.getData()).intValue() == IDialogConstants.OK_ID) {
                b.notifyListeners(SWT.Selection, new Event());
                return;
            }
        throw new AssertionError("no OK button");
    }

    /** Types the text into the field and releases a key, as a user typing it does. */
    public static void type(Text field, String text) {
        field.setText(text);
        Event key = new Event();
        key.character = 'x';
        field.notifyListeners(SWT.KeyUp, key);
    }
}
