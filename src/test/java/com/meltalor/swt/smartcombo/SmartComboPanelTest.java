/*
 * Opens a SmartComboPanel with three named items in a laid-out shell. The tests check how typed
 * text picks a row in its table, and how the arrow-down and escape keys open and close the list. A
 * row chosen there becomes the text that selection listeners see.
 */
package com.meltalor.swt.smartcombo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SmartComboPanelTest {
    Shell shell;
    SmartComboPanel combo;

    @BeforeEach
    void open() {
        shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        // Each item pairs a name with a code, and the rows keep this order: Bank, Bank Charges,
        // Sales.
        combo = new SmartComboPanel(shell, SWT.BORDER, new ComboItemData());
        combo.setItems(new ComboItem[] {new ComboItem("Bank", "1200"), new ComboItem("Bank Charges", "7900"),
            new ComboItem("Sales", "4000")}, 0);
        shell.setSize(300, 60);
        shell.open();
        // Events are drained after opening so that layout and pending work finish before any test
        // runs.
        while (shell.getDisplay().readAndDispatch()) {
        }
    }

    @AfterEach
    void close() {
        shell.dispose();
    }

    @Test
    void typedTextSelectsTheWholeNameBeforeAPrefix() {
        // Matching ignores case, so "bank charges" selects row 1, and the prefix "Sal" selects
        // Sales in row 2.
        combo.setText("bank charges");
        assertEquals(1, combo.getTable().getSelectionIndex());
        combo.setText("Sal");
        assertEquals(2, combo.getTable().getSelectionIndex());
        // The search starts at the default row, yet an exact name wins over a longer one.
        combo.setDefaultIndex(1);
        combo.setText("Bank");
        assertEquals(0, combo.getTable().getSelectionIndex());
        // Text that matches no name leaves nothing selected, so the index is -1.
        combo.setText("Nothing like it");
        assertEquals(-1, combo.getTable().getSelectionIndex());
    }

    @Test
    void arrowDownOpensTheListAndAChosenRowBecomesTheText() {
        // A one-element array lets the anonymous listener store a value, since it may only capture
        // effectively final locals.
        final String[] chosen = new String[1];
        combo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                chosen[0] = combo.getText();
            }
        });
        Event down = new Event();
        down.keyCode = SWT.ARROW_DOWN;
        // The arrow key goes to the text field as a keyCode, and it opens the list.
        combo.text.notifyListeners(SWT.KeyDown, down);
        assertTrue(combo.isOpen());

        combo.getTable().setSelection(2);
        // setSelection sends no event, so Selection is fired by hand, as a user's click would. By
        // the time the listener runs, the text already reads Sales.
        combo.getTable().notifyListeners(SWT.Selection, new Event());
        assertEquals("Sales", combo.getText());
        assertEquals("Sales", chosen[0]);

        Event escape = new Event();
        // Escape is matched on the event's character rather than its keyCode, and it closes the
        // list.
        escape.character = SWT.ESC;
        combo.text.notifyListeners(SWT.KeyDown, escape);
        assertFalse(combo.isOpen());
    }
}
