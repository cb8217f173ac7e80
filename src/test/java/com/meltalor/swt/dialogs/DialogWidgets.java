package com.meltalor.swt.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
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

    /** Types a date into a date field and presses Return, which hands it on. */
    public static void typeDate(Text field, String text) {
        field.setText(text);
        Event key = new Event();
        key.character = SWT.CR;
        field.notifyListeners(SWT.KeyUp, key);
    }

    /** The JFace viewer of a table, as its columns record it. */
    public static ColumnViewer viewer(Table table) {
        return ((ViewerColumn) table.getColumn(0).getData("org.eclipse.jface.columnViewer")).getViewer();
    }

    /** Edits a text cell as a user does: opens the cell's editor, types the text, presses Return. */
    public static void editCell(Table table, int row, int column, String text) {
        viewer(table).editElement(table.getItem(row).getData(), column);
        for (Text editor : find(table, Text.class))
            if (editor.getVisible()) {
                editor.setText(text);
                editor.notifyListeners(SWT.DefaultSelection, new Event());
                return;
            }
        throw new AssertionError("no cell editor in column " + column);
    }

    /**
     * Works the dialog titled so as soon as it opens: the runnable runs in the event loop of the
     * blocking dialog that the next call opens.
     */
    public static void whenOpen(String title, Consumer<Shell> user) {
        Display display = Display.getDefault();
        display.asyncExec(() -> {
            for (Shell shell : display.getShells())
                for (Shell dialog : shell.getShells())
                    if (!dialog.isDisposed() && title.equals(dialog.getText())) {
                        user.accept(dialog);
                        return;
                    }
            throw new AssertionError("no dialog " + title);
        });
    }
}
