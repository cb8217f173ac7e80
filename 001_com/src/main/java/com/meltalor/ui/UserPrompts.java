package com.meltalor.ui;

public interface UserPrompts {

    void showMessage(String message);

    void runLater(Runnable runnable);

    boolean confirm(String message, String title);

    /**
     * Asks which file to open, given the last exported and last opened records.
     */
    FileOpenChoice chooseFile(final ExportRecord lastExported,
            final ExportRecord lastOpened);

}
