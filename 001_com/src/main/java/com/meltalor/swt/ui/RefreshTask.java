/*
 * Runnable that refreshes the reporter reached through the recent-files action's actions holder.
 */
package com.meltalor.swt.ui;

class RefreshTask implements Runnable {
    final OpenRecentFilesAction action;

    RefreshTask(OpenRecentFilesAction openRecentFilesAction) {
        action = openRecentFilesAction;
    }

    @Override
    public void run() {
        action.actions.reporter.refresh();
    }
}
