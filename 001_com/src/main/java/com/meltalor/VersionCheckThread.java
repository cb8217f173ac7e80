/*
 * A background thread that prepares the startup message unless skipping was requested, then always
 * queues MainFrameRunnable on the UI thread, even if preparation threw. Its flag array and shell
 * are read later by MainFrameRunnable and MainWindowOpener.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Shell;

class VersionCheckThread extends Thread {
    /**
     * Only index 0 is read; it holds the skip flag.
     */
    final boolean[] skipStartupMessage;
    final Shell shell;

    VersionCheckThread(String name, boolean[] skipStartupMessage, Shell shell) {
        super(name);
        this.skipStartupMessage = skipStartupMessage;
        this.shell = shell;
    }

    @Override
    public void run() {
        try {
            if (!skipStartupMessage[0]) {
                Main.initStartupMessage();
            }
        } catch (Exception e) {
            AppLog.logInfo("Version Check Exception", e);
        }
        Main.display.asyncExec(new MainFrameRunnable(this));
    }
}
