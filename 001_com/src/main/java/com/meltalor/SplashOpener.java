/*
 * Logs, then opens the splash shell, catching and logging any exception so that a failure does not
 * reach the caller.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Shell;

class SplashOpener implements Runnable {
    final Shell splashShell;

    SplashOpener(Shell shell) {
        splashShell = shell;
    }

    public void run() {
        try {
        AppLog.logInfo("Splash window opened");
        splashShell.open();
        } catch (Exception e) {
        	AppLog.logInfo("Splash Shell Exception", e);
        }
    }
}
