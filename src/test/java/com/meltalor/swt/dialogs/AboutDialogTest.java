/*
 * Opens the About dialog without blocking, over a trial start date of now, and checks that one of
 * its labels carries Registration's trial message and that the shell is sized to suit the wrapped
 * text. The INSDATE value is written to the system preferences node of RegData's package before
 * the dialog is built, and removed in the finally block so no later run finds it.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.util.Registration;

import MRC114_259399.RegData;

import java.util.prefs.Preferences;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class AboutDialogTest {

    @Test
    void aboutTellsHowLongTheTrialLasts() {
        // Written before the dialog is created, so anything the dialog reads from this node
        // already holds a start time of now.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        Shell parent = new Shell(Display.getDefault());
        try {
            AboutDialog dialog = new AboutDialog(parent);
            // Without this, JFace's open() would run the event loop, and the test would wait until
            // someone closed the dialog.
            dialog.setBlockOnOpen(false);
            dialog.open();

            assertTrue(DialogWidgets.find(dialog.getShell(), Label.class).stream()
                    .anyMatch(l -> l.getText().contains(Registration.getTrialMessage())));
            // The text wraps at the banner's width, which holds the registered-to text (right edge at 327).
            Point size = dialog.getShell().getSize();
            // The shell must be wider than the banner's right edge and less than twice as tall as
            // it is wide; its size is the failure message.
            assertTrue(size.x > 327 && size.y < 2 * size.x, size.toString());
        } finally {
            // Disposing the parent also disposes the dialog's shell, which is its child.
            parent.dispose();
            Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
        }
    }
}
