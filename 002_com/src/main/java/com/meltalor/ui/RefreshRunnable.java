package com.meltalor.ui;

/**
 * Runs a full refresh of the owner when executed.
 */
final class RefreshRunnable implements Runnable {
    final AppContext owner;

    RefreshRunnable(final AppContext main){
        owner = main;
    }

    public void run() {
        owner.refreshAll();
    }

}
