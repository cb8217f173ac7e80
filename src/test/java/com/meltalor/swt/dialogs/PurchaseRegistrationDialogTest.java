/*
 * Checks that PurchaseRegistrationDialog refuses an invalid purchase code and stays open. The
 * dialog is opened without blocking, its first two Text fields get a name and a code, and OK is
 * fired while a repeating timer posts Escape to dismiss the message box shown meanwhile. find is a
 * recursive widget search used for both the fields and the OK button. The java.util.prefs root
 * properties are first pointed at new temp directories, which the file-based preferences backend
 * reads.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.util.Registration;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class PurchaseRegistrationDialogTest {

    /**
     * Depth-first search that adds each matching child before descending into it, so results come
     * in pre-order. The list passed in is returned to allow a one-line call.
     */
    static <T extends Control> List<T> find(Composite parent, Class<T> type, List<T> found) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Composite)
                find((Composite) child, type, found);
        }
        return found;
    }

    @Test
    void aWrongPurchaseCodeIsRefusedAndTheDialogStaysOpen() throws Exception {
        System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
        Display display = Display.getDefault();
        Shell parent = new Shell(display);
        try {
            PurchaseRegistrationDialog dialog = new PurchaseRegistrationDialog(parent);
            dialog.setBlockOnOpen(false);
            dialog.open();
            List<Text> fields = find(dialog.getShell(), Text.class, new ArrayList<>());
            fields.get(0).setText("A Name");
            fields.get(1).setText("NOT-A-REAL-KEY");
            Button ok = null;
            // JFace stores each dialog button's id as Integer data, which is how OK is told apart
            // from the other buttons.
            for (Button b : find(dialog.getShell(), Button.class, new ArrayList<>()))
                if (IDialogConstants.OK_ID == ((Integer) b.getData()).intValue())
                    ok = b;
            // The refusal is shown in a message box; Escape closes it.
            final boolean[] closing = {true};
            final int[] shown = {0};
            // Posts an Escape key down and up through the display's input queue, so it reaches
            // whichever shell has focus, including a modal box. It then re-arms itself every 300
            // ms until closing is cleared.
            Runnable escape = new Runnable() {
                public void run() {
                    if (!closing[0])
                        return;
                    shown[0]++;
                    Event key = new Event();
                    key.type = SWT.KeyDown;
                    key.keyCode = SWT.ESC;
                    key.character = SWT.ESC;
                    display.post(key);
                    key.type = SWT.KeyUp;
                    display.post(key);
                    display.timerExec(300, this);
                }
            };
            // The first Escape waits 500 ms so the message box has time to open.
            display.timerExec(500, escape);
            // The OK handler runs a modal message box, so this call blocks while the timers fire
            // inside that box's loop.
            ok.notifyListeners(SWT.Selection, new Event());
            // Once OK has returned, the next tick sees false and stops rescheduling.
            closing[0] = false;

            assertFalse(dialog.getShell() == null || dialog.getShell().isDisposed(), "the dialog must stay open");
            // Ticks only run while OK's handler holds a modal loop, so a count above zero shows a
            // box was shown.
            assertTrue(shown[0] > 0, "the refusal must be shown");
            assertTrue(Registration.getRegKey() == null || Registration.getRegKey().isEmpty());
            dialog.close();
        } finally {
            parent.dispose();
        }
    }
}
