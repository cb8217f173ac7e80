/*
 * Hands each throwable to ThrowErrorTask on the owner shell's display thread, blocking the caller
 * until it runs, and drops errors once the shell is gone.
 */
package com.meltalor.swt.ui;

class ErrorHandler implements com.meltalor.ui.ErrorHandler {
    final MainWindow owner;

    ErrorHandler(MainWindow owner) {
        this.owner = owner;
    }

    public void handle(Throwable e) {
        if (!owner.isShellAlive())
            return;

        owner.getShell().getDisplay().syncExec(new ThrowErrorTask(this, e));
    }
}
