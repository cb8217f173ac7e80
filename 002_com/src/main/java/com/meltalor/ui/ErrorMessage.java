/*
 * Fixed set of user-facing error texts, held as typed constants. Each text is a pattern with a {0}
 * placeholder for the file name, and paragraphs are split by two LINE_BREAKs. getText returns the
 * raw pattern.
 */
package com.meltalor.ui;

import static com.meltalor.util.io.LineBreakConstants.LINE_BREAK;

public class ErrorMessage {

    public static final ErrorMessage FILE_NOT_FOUND = new ErrorMessage(
            "File does not exist: \"{0}\"");

    /**
     * The quoted name sits on its own line between breaks, and a doubled break starts the advice
     * paragraph.
     */
    public static final ErrorMessage NO_WRITE_PERMISSION = new ErrorMessage(
            "You do not have permission to write to " + LINE_BREAK
                    + "\"{0}\"" + LINE_BREAK + LINE_BREAK
                    + "Change the file access permissions, "
                    + "or copy the file and open the copy.");

    public static final ErrorMessage FILE_NOT_OPENABLE = new ErrorMessage(
            "The file \"{0}\" could not be opened."
                    + LINE_BREAK
                    + LINE_BREAK
                    + "Please check that the file is not open "
                    + "in another window or on another computer.");

    public static final ErrorMessage FILE_LOCK_FAILED = new ErrorMessage(
            "Failed to lock file ''{0}'' for editing."
                    + LINE_BREAK
                    + LINE_BREAK
                    + "Is the file open in another window?  If not, try "
                    + "restarting your computer to release all file locks.");

    public static final ErrorMessage FILE_TOO_NEW = new ErrorMessage(
            "File \"{0}\" was created with a newer "
                    + "version of Brightbook and cannot be opened "
                    + "by this version.  To download the latest version, "
                    + "please visit www.brightbook.example.");

    public static final ErrorMessage FILE_INVALID = new ErrorMessage(
            "The file \"{0}\" does not appear "
                    + "to be a valid Brightbook file.");

    public static final ErrorMessage FILE_WRITE_FAILED = new ErrorMessage(
            "Unable to write to file \"{0}\"."
                    + LINE_BREAK
                    + ""
                    + LINE_BREAK
                    + ""
                    + "Please check the drive is not full or read-only.");

    private final String text;

    /**
     * Private, so the constants above are the only instances of this class.
     */
    private ErrorMessage(String plain) {
        text = plain;
    }

    public String getText() {
        return text;
    }

}
