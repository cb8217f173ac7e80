/*
 * Work queued to run once the main window's event loop is dispatching. It disposes the startup
 * shell held by the version thread, opens any files named in Main.args, then runs the startup
 * notices and checks in a fixed order.
 */
package com.meltalor;

import com.meltalor.swt.ui.MainWindow;

class MainWindowOpener implements Runnable {
    final MainFrameRunnable opener;
    final MainWindow mainWindow;

    MainWindowOpener(MainFrameRunnable mainFrameRunnable, MainWindow mainWindow) {
        opener = mainFrameRunnable;
        this.mainWindow = mainWindow;
    }

    public void run() {
        opener.versionThread.shell.dispose();
        // If the display is gone after the shell is disposed, none of the later steps run.
        if (Main.display.isDisposed()) {
            AppLog.logInfo("Display is disposed before showing startup message");
            return;
        }

        mainWindow.openFiles(Main.args);

        Main.showBetaMessage(mainWindow);
        
        Main.showStartupMessage(mainWindow);
        
        Main.checkRegisterMessage(mainWindow);
        
        Main.checkTrialExpiryMessage(mainWindow);
        
        Main.checkOverrides();
    }
}
