/*
 * A named thread that fetches the startup message, logging any exception instead of letting it
 * escape the thread.
 */
package com.meltalor;

class StartupMessageThread extends Thread {
    StartupMessageThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            Main.fetchStartupMessage();
        } catch (Exception e) {
            AppLog.logInfo("Startup Message Init Exception", e);
        }
    }
}
