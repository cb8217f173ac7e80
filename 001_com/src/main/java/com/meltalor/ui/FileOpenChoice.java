package com.meltalor.ui;

/**
 * The answer UserPrompts.chooseFile returns while a file is being opened.
 */
public enum FileOpenChoice {
    /**
     * The user wishes to continue with the file she has just chosen
     */
    CONTINUE_WITH_CHOSEN_FILE,
    /**
     * The user wishes to continue with the previous file, not the one she has
     * just chosen
     */
    SWITCH_TO_RECENT_FILE,
    /**
     * Don't open any file.
     */
    CANCEL,
}
