/*
 * Runs on the UI thread after the version check. It builds the main window, queues the post-open
 * work, then runs the window's blocking open and checks for a due survey once the window closes.
 * Any throwable is logged rather than propagated, and Main.running is cleared on every exit path,
 * including after an error.
 */
package com.meltalor;

import com.meltalor.swt.ui.MainWindow;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.dialogs.FeedbackDialog;

import org.eclipse.swt.SWT;

class MainFrameRunnable implements Runnable {
    final VersionCheckThread versionThread;

    MainFrameRunnable(VersionCheckThread versionCheckThread) {
        versionThread = versionCheckThread;
    }

    /**
     * When the skip-startup-message flag is set, the skip-internet dialog is shown before the
     * main window is built.
     */
    public void run() {
        try {
            if (versionThread.skipStartupMessage[0]) {
                showSkipInternetDialog();
            }
            MainWindow mainWindow = new MainWindow();

            // The opener is queued, not run, so it executes only once the event loop started by
            // open() dispatches it.
            Main.display.asyncExec(new MainWindowOpener(this, mainWindow));

            // If the display is already gone, neither the window nor the survey is shown.
            if (Main.display.isDisposed()) {
                AppLog.logInfo("Display is disposed before opening main window");
            } else {
                // Main event loop:
                mainWindow.open();
                // After main window closes, show survey
                FeedbackDialog.showSurveyIfDue();
            }
        } catch (Throwable e) {
            AppLog.logInfo("MAIN FRAME DIDN'T HANDLE EXCEPTION", e);
        }
        // This line is also reached after a caught throwable.
        Main.running = false;
        AppLog.logInfo("Main window closed");
    }

    private void showSkipInternetDialog() {
        WidgetUtils.showMessageBox(versionThread.shell, "Skip Internet Connection", "Brightbooks will NOT access the internet to check for a newer version", SWT.ICON_INFORMATION);
    }
}
