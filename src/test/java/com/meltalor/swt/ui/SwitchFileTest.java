/*
 * Builds a business file with two general transactions and writes a backup between them, so the
 * backup is the older copy. The full file is then opened once so that the recent files know it.
 * Opening the backup should bring up the Option to Switch File dialog, and OK there should leave
 * the recent file open. While openFile waits on that dialog, a timer that re-arms itself checks
 * the display's shells every 200 ms and presses OK once the dialog shows.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.swt.dialogs.DialogWidgets;
import com.meltalor.swt.smartcombo.SmartComboPanel;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opening an older copy of a business file (a backup) while the recent files know a copy with more
 * changes: the Option to Switch File dialog offers the up-to-date file, and OK opens it.
 */
class SwitchFileTest {

    @TempDir
    Path dir;

    @AfterEach
    void forgetInstall() throws Exception {
        MainWindows.forget();
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void openingAnOlderCopySwitchesToTheRecentFile() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        MainWindow window = new MainWindow();
        // The window is opened without blocking so that its shell exists to parent the dialogs the
        // test drives.
        window.setBlockOnOpen(false);
        window.open();
        try {
            File recent = new File(dir.toFile(), "Test Co.slr");
            File older = new File(dir.toFile(), "Test Co Backup.slr");
            window.app.createFile(recent.getPath(), NewCompany.create(),
                new SwtProgressReporter(window.getShell(), new NullProgressMonitor()));
            // 75.00 ends up in both copies, but 20.00 only in the recent file, which is what gives
            // it the more changes.
            transfer(window, "75.00");
            window.createBackupRunnable(older).run(new NullProgressMonitor());
            transfer(window, "20.00");
            // Saved so that the second transfer is in the file on disk before the file is opened
            // again.
            window.saveBeforeClose();
            // Opened once, so the recent files know it.
            window.openFile(recent.getPath());
            window.saveBeforeClose();

            Display display = window.getShell().getDisplay();
            // Arrays are used because the lambda can only capture effectively final locals, yet it
            // must set the flag and refer to itself.
            boolean[] asked = {false};
            Runnable[] answer = new Runnable[1];
            answer[0] = () -> {
                for (Shell shell : display.getShells())
                    if ("Option to Switch File".equals(shell.getText())) {
                        asked[0] = true;
                        DialogWidgets.pressOk(shell);
                        return;
                    }
                // The dialog is not up yet, so the check runs again in 200 ms; once OK is pressed,
                // no further timer is queued.
                display.timerExec(200, answer[0]);
            };
            display.timerExec(200, answer[0]);
            // This call waits in the switch dialog's event loop while the timer answers the
            // dialog.
            window.openFile(older.getPath());

            assertTrue(asked[0]);
            // File.equals compares paths, so this holds only when the session now points at the
            // recent file rather than the backup.
            assertEquals(recent, window.app.getDocument().getFile());
        } finally {
            window.close();
        }
    }

    /** New > General Transaction from the bank account to bank fees, entered and saved. */
    private static void transfer(MainWindow window, String amount) {
        // The action returns with the dialog open, and the loop below finds that dialog through
        // the dialog object stored as its shell's data.
        window.app.menuFactory.generalTransactionAction.run();
        for (Shell shell : window.getShell().getDisplay().getShells())
            if (shell.getData() instanceof GeneralTransactionDialog) {
                GeneralTransactionDialog dialog = (GeneralTransactionDialog) shell.getData();
                List<SmartComboPanel> combos = DialogWidgets.find(shell, SmartComboPanel.class);
                // The combos are picked by their position in widget order, so a change to the
                // dialog's layout changes which field each index reaches.
                choose(combos.get(3), "Bank Account");
                choose(combos.get(4), "Bank Fees");
                dialog.amountText.setText(amount);
                // FocusOut is fired so that the dialog takes in the typed amount as it would when
                // the user leaves the field.
                dialog.amountText.notifyListeners(SWT.FocusOut, new Event());
                DialogWidgets.pressOk(shell);
                return;
            }
    }

    private static void choose(SmartComboPanel combo, String name) {
        combo.setText(name);
        // DefaultSelection acts like pressing Enter on the typed name.
        combo.notifyListeners(SWT.DefaultSelection, new Event());
    }
}
