/*
 * Checks the startup licence checks and the exit survey against a live main window opened without
 * blocking, with win32.home redirected to a temporary directory and INSDATE written to the system
 * preferences per test. Each check runs through dialogOf, which records the class name of the
 * first other dialog the check shows and closes it. Setup and teardown restore the property, the
 * preference and the window registry, so tests don't affect each other.
 */
package com.meltalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.meltalor.settings2.PreferenceKey;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.swt.dialogs.FeedbackDialog;
import com.meltalor.swt.ui.MainWindow;
import com.meltalor.swt.ui.MainWindows;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence checks that MainWindowOpener runs once the main window is up (nothing passes them),
 * and the trial survey that MainFrameRunnable shows once it has closed.
 */
class MainTest {

    private static final long DAY = 24L * 3600 * 1000;

    @TempDir
    File home;

    private String savedHome;
    private MainWindow window;

    @BeforeEach
    void openWindow() {
        savedHome = System.getProperty("win32.home");
        // The previous value is kept above and put back after each test.
        System.setProperty("win32.home", home.getPath());
        window = new MainWindow();
        // Without blocking, open returns at once instead of running the window's event loop.
        window.setBlockOnOpen(false);
        window.open();
    }

    @AfterEach
    void closeWindow() throws Exception {
        // Skipped when a check has already closed the window.
        if (window.getShell() != null)
            window.close();
        MainWindows.forget();
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
        if (savedHome == null)
            System.clearProperty("win32.home");
        else
            System.setProperty("win32.home", savedHome);
    }

    @Test
    void theTrialDialogShowsOnceTheTrialEndsWithinFortyFiveDays() {
        install(System.currentTimeMillis());
        assertNull(dialogOf(() -> Main.checkTrialExpiryMessage(window)));
        install(System.currentTimeMillis() - 16 * DAY);
        assertEquals("TrialDialog", dialogOf(() -> Main.checkTrialExpiryMessage(window)));
    }

    @Test
    void theCdEditionClosesTheWindowUnlessThePurchaseIsRegistered() throws Exception {
        install(System.currentTimeMillis());
        File common = new File(SwtHackUtils.getCommonAppDataDir());
        common.mkdirs();
        // Written where getCommonAppDataDir points; the directory is created first so the write
        // can succeed.
        Files.write(new File(common, "install.ini").toPath(), "setup-file=C:\\setup-3.5.2-cdpch.exe\n".getBytes());
        assertEquals("PurchaseRegistrationDialog", dialogOf(() -> Main.checkRegisterMessage(window)));
        assertNull(window.getShell());
    }

    @Test
    void aTrialIsAskedForFeedbackOnExitUntilItAnswers() {
        String key = PreferenceKey.TRIAL_SURVEY_RESPONSE.key();
        String answer = PreferenceStore.node().get(key, null);
        PreferenceStore.node().remove(key);
        try {
            assertEquals("FeedbackDialog", dialogOf(FeedbackDialog::showSurveyIfDue));
            PreferenceStore.putText(PreferenceKey.TRIAL_SURVEY_RESPONSE, "Yes");
            assertNull(dialogOf(FeedbackDialog::showSurveyIfDue));
        } finally {
            if (answer == null)
                PreferenceStore.node().remove(key);
            else
                PreferenceStore.node().put(key, answer);
        }
    }

    private static void install(long date) {
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", date);
    }

    /** The class of the dialog that the check opens, closed again as the user closes it; null for none. */
    private String dialogOf(Runnable check) {
        Display display = window.getShell().getDisplay();
        String[] opened = new String[1];
        // Armed before the check runs. A check that opens a modal dialog blocks inside that
        // dialog's event loop, where this timer still fires and closes it, letting the check
        // return. Only the first visible shell besides the main window is recorded and closed.
        display.timerExec(1000, () -> {
            for (Shell shell : display.getShells())
                if (opened[0] == null && shell != window.getShell() && !shell.isDisposed() && shell.isVisible()) {
                    opened[0] = shell.getData().getClass().getSimpleName();
                    shell.close();
                }
        });
        check.run();
        long end = System.currentTimeMillis() + 1500;
        // An empty timer at the same deadline wakes display.sleep, so the loop sees that the time
        // is up even when no other events arrive.
        display.timerExec(1500, () -> { });
        while (System.currentTimeMillis() < end)
            if (!display.readAndDispatch())
                display.sleep();
        return opened[0];
    }
}
