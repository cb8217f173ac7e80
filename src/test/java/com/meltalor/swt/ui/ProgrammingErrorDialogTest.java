/*
 * Checks that the error dialog's link writes an HTML error report into the user data folder and
 * copies the header image from the common data folder next to it. The test points the win32.home
 * property at a temporary folder before asking SwtHackUtils for both data folders. It then copies
 * the header resource into the common folder, opens the dialog without blocking and fires
 * Selection on the dialog's first Link. The finally block disposes the parent shell and puts
 * win32.home back as it was.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.swt.dialogs.DialogWidgets;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgrammingErrorDialogTest {

    @TempDir
    Path home;

    /** "Click here" writes the error report beside the installed header image. */
    @Test
    void clickHereWritesTheErrorReportWithTheInstalledHeader() throws Exception {
        // The earlier value is kept so that finally can restore it; null means the property was
        // unset, so it must be cleared rather than set.
        String savedHome = System.getProperty("win32.home");
        System.setProperty("win32.home", home.toString());
        Shell parent = new Shell(Display.getDefault());
        try {
            File common = new File(SwtHackUtils.getCommonAppDataDir());
            File user = new File(SwtHackUtils.getUserAppDataDir());
            // Files.copy below throws if the common folder does not exist yet, so both folders are
            // created first.
            common.mkdirs();
            user.mkdirs();
            // The install step puts the shipped header in the common folder, as the README says.
            try (InputStream in = getClass().getResourceAsStream("/app_data/plain_header.png")) {
                Files.copy(in, new File(common, "plain_header.png").toPath());
            }
            ProgrammingErrorDialog dialog = new ProgrammingErrorDialog(parent, new IllegalStateException("broken"));
            // Without this, open would run the event loop until the dialog closed, and the test
            // would never reach the click.
            dialog.setBlockOnOpen(false);
            dialog.open();
            Display display = parent.getDisplay();
            // No browser here: the program says so (a native box, answered).
            display.timerExec(1500, () -> MainWindows.pressEnter(display));
            Event click = new Event();
            click.text = "";
            DialogWidgets.find(dialog.getShell(), Link.class).get(0).notifyListeners(SWT.Selection, click);

            String report = Files.readString(new File(user, "ErrorReport.html").toPath());
            // Passing the report as the message prints its whole text when the check fails.
            assertTrue(report.contains("java.lang.IllegalStateException: broken") && report.contains("Root Cause:"), report);
            assertTrue(new File(user, "plain_header.png").isFile());
        } finally {
            parent.dispose();
            if (savedHome == null)
                System.clearProperty("win32.home");
            else
                System.setProperty("win32.home", savedHome);
        }
    }
}
