/*
 * Drives FlatRateDialog without blocking: the scheme check box is clicked, the rate is typed as a
 * percentage and OK is pressed, after which getRate reports the result. The constructor's second
 * argument is the starting rate, null for none.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.meltalor.swt.dialogs.DialogWidgets;

import java.math.BigDecimal;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class FlatRateDialogTest {

    @Test
    void theFlatRateTypedIsKeptAsAFraction() {
        Shell parent = new Shell(Display.getDefault());
        try {
            FlatRateDialog dialog = new FlatRateDialog(parent, null);
            dialog.setBlockOnOpen(false);
            // With blocking off, open returns at once so the test can work the widgets. Disposing
            // the parent in finally takes the dialog's shell with it.
            dialog.open();

            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Use the Flat Rate Scheme for VAT"));
            DialogWidgets.find(dialog.getShell(), Text.class).get(0).setText("12.5");
            DialogWidgets.pressOk(dialog.getShell());

            // The typed 12.5 is kept as 12.5 / 100 = 0.125. compareTo ignores scale, so 0.1250
            // would pass as well.
            assertEquals(0, new BigDecimal("0.125").compareTo(dialog.getRate()));
        } finally {
            parent.dispose();
        }
    }

    @Test
    void leavingTheSchemeClearsTheRate() {
        Shell parent = new Shell(Display.getDefault());
        try {
            FlatRateDialog dialog = new FlatRateDialog(parent, new BigDecimal("0.1"));
            dialog.setBlockOnOpen(false);
            dialog.open();

            // Starting from 0.1 the box begins ticked, so this click unticks it and OK leaves a
            // null rate.
            DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Use the Flat Rate Scheme for VAT"));
            DialogWidgets.pressOk(dialog.getShell());

            assertNull(dialog.getRate());
        } finally {
            parent.dispose();
        }
    }
}
