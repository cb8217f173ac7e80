/*
 * Runnable that calls refresh on the vatReturn held by the owning page-change listener, and does
 * nothing else.
 */
package com.meltalor.swt.dialogs;

class ReloadRunnable implements Runnable {
    ReloadRunnable(ReportPageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.vatReturn.refresh();
    }

    private final ReportPageChangeListener owner;
}
