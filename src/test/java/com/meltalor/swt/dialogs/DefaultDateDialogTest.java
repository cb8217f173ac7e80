/*
 * Opens the default-date dialog without blocking, clicks the option for the last transaction
 * entered, presses OK and checks that the date holder's listeners received exactly one event,
 * Boolean.TRUE.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class DefaultDateDialogTest {

    @Test
    void choosingTheLastDateEnteredIsHandedOn() {
        Shell parent = new Shell(Display.getDefault());
        try {
            DefaultDateDialog dialog = new DefaultDateDialog(parent, false);
            List<Object> fired = new ArrayList<>();
            dialog.getDateHolder().addListener(fired::add);
            dialog.setBlockOnOpen(false);
            dialog.open();

            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "The date of the last transaction entered"));
            DialogWidgets.pressOk(dialog.getShell());

            assertEquals(Arrays.asList(Boolean.TRUE), fired);
        } finally {
            // Disposing the parent also disposes any dialog shell still open under it, even when
            // an assertion has failed.
            parent.dispose();
        }
    }
}
