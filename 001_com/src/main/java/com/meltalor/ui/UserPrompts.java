/*
 * User interaction hooks: status messages, scheduling runnables, yes/no confirmation and choosing
 * between two files.
 */
package com.meltalor.ui;

public interface UserPrompts {

    void showStatus(String message);

    void schedule(Runnable runnable);

    boolean confirm(String message, String title);

    FileOpenChoice askSwitchFile(final ExportRecord lastExported,
            final ExportRecord lastOpened);

}
