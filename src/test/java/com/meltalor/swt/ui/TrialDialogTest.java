/*
 * Checks that clicking the register anchor in the trial notice opens Register Purchase exactly
 * once, that the notice stays open, and that the program is still in trial afterwards. Today's
 * date is written as the install date so the notice shows the trial message. The finally block
 * disposes the parent shell and removes that date.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.swt.dialogs.DialogWidgets;
import com.meltalor.util.Registration;

import MRC114_259399.RegData;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class TrialDialogTest {

    @Test
    void registeringFromTheTrialNoticeLeavesItOpenWhileTheTrialLasts() {
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        Shell parent = new Shell(Display.getDefault());
        try {
            TrialDialog dialog = new TrialDialog(parent);
            dialog.setBlockOnOpen(false);
            dialog.open();
            Link text = DialogWidgets.find(dialog.getShell(), Link.class).get(0);
            // Only the start is compared, which leaves room for more link text after the message.
            assertTrue(text.getText().startsWith(Registration.getTrialMessage()));

            List<String> opened = new ArrayList<>();
            // The handler is set up before the click that opens the dialog; it records the
            // dialog's title and closes it so the click can return.
            DialogWidgets.whenOpen("Register Purchase", register -> {
                opened.add(register.getText());
                register.close();
            });
            Event click = new Event();
            // The event text names the anchor that was clicked, so this one selects the register
            // link.
            click.text = "register";
            text.notifyListeners(SWT.Selection, click);

            assertEquals(List.of("Register Purchase"), opened);
            assertTrue(Registration.isTrial());
            // A null or disposed shell would mean that registering closed the notice.
            assertFalse(dialog.getShell() == null || dialog.getShell().isDisposed());
        } finally {
            parent.dispose();
            Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
        }
    }
}
