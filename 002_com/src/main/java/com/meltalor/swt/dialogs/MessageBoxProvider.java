/*
 * Implements Prompter with MessageDialogs built on the provider's shell.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.Prompter;

import org.eclipse.jface.window.IShellProvider;

/**
 * Every method makes a new MessageDialogs on the shell returned at call time, so prompts follow
 * the provider's current shell.
 */
class MessageBoxProvider
implements Prompter {
    final IShellProvider shellProvider;
    final MainController controller;

    MessageBoxProvider(MainController controller, IShellProvider iShellProvider) {
        this.controller = controller;
        this.shellProvider = iShellProvider;
    }

    /**
     * Returns the user's answer from the confirm dialog.
     */
    @Override
    public boolean confirm(String title, String message) {
        return new MessageDialogs(this.shellProvider.getShell()).confirm(title, message);
    }

    @Override
    public void showInfo(String title, String message) {
        new MessageDialogs(this.shellProvider.getShell()).showInfo(title, message);
    }

    /**
     * Returns the user's answer from MessageDialogs.ask.
     */
    @Override
    public boolean ask(String title, String message) {
        return new MessageDialogs(this.shellProvider.getShell()).ask(title, message);
    }

    /**
     * Shows the warning and returns nothing.
     */
    @Override
    public void showWarning(String title, String message) {
        new MessageDialogs(this.shellProvider.getShell()).showWarning(title, message);
    }
}
