package com.meltalor.swt.ui;

import com.meltalor.ui.AccessControl;

/**
 * The main window's message boxes. Each call builds a SwtMessenger on the window's shell that is
 * active at call time, so a box opened from a dialog stays in front of that dialog.
 */
class DelegatingAccessChecker implements AccessControl {
    final MainWindow owner;

    DelegatingAccessChecker(MainWindow owner) {
        this.owner = owner;
    }

    private SwtMessenger messenger() {
        return new SwtMessenger(owner.getActiveShell());
    }

    public boolean confirm(String message, String title) {
        return messenger().confirm(message, title);
    }

    public void showError(String message, String title) {
        messenger().showError(message, title);
    }

    public void showWarning(String message, String title) {
        messenger().showWarning(message, title);
    }

    public void showMessage(String message, String title) {
        messenger().showMessage(message, title);
    }

    public void inform(String message, String title) {
        messenger().inform(message, title);
    }

    public boolean askQuestion(String message, String title) {
        return messenger().askQuestion(message, title);
    }

    public void showErrorSync(String message, String title) {
        messenger().showErrorSync(message, title);
    }
}
