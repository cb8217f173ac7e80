/*
 * When run, calls the controller's refreshAll, so a refresh can be scheduled and run later.
 */
package com.meltalor.ui;

final class RefreshRunnable implements Runnable {
    final DocumentController owner;

    RefreshRunnable(final DocumentController main){
        owner = main;
    }

    public void run() {
        owner.refreshAll();
    }

}
