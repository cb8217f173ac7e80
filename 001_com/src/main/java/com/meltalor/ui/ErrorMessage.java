/*
 * Defines a fixed set of user-facing error message templates for file operations. Each template
 * marks with {0} the place where a file name is substituted. Line breaks come from
 * LineBreakConstants.lineSeparator, so the multi-line messages use the platform's separator. The
 * private constructor means the seven constants here are the only instances, and callers read the
 * text through getTemplate.
 */
package com.meltalor.ui;

import com.meltalor.util.io.LineBreakConstants;

public class ErrorMessage {
	public static final ErrorMessage FILE_NOT_FOUND = new ErrorMessage(
			"File does not exist: \"{0}\"");
	public static final ErrorMessage NO_WRITE_PERMISSION = new ErrorMessage(
			"You do not have permission to write to " + LineBreakConstants.lineSeparator + "\"{0}\"" + LineBreakConstants.lineSeparator
					+ LineBreakConstants.lineSeparator + "Change the file access permissions, " + LineBreakConstants.lineSeparator
					+ "or copy the file and open the copy.");
	public static final ErrorMessage FILE_NOT_OPENABLE = new ErrorMessage(
			"The file \"{0}\" could not be opened." + LineBreakConstants.lineSeparator
					+ "Please check that the file is not open" + LineBreakConstants.lineSeparator
					+ "in another window or on another computer.");
	/**
	 * The empty string literals joined in here add no text; only the separators break the lines.
	 */
	public static final ErrorMessage FILE_LOCKED = new ErrorMessage(
			"Failed to lock file ''{0}'' for editing." + LineBreakConstants.lineSeparator + "" + LineBreakConstants.lineSeparator + ""
					+ "Is the file open in another window?  If not, try " + LineBreakConstants.lineSeparator + ""
					+ "restarting your computer to release all file locks.");
	public static final ErrorMessage NEWER_VERSION = new ErrorMessage(
			"File \"{0}\" was created with a newer version of " + LineBreakConstants.lineSeparator + ""
					+ "Ledgerly and cannot be opened by this version.  To download " + LineBreakConstants.lineSeparator + ""
					+ "the latest version, please visit www.ledgerly.example.");
	public static final ErrorMessage INVALID_FILE = new ErrorMessage(
			"The file \"{0}\" does not appear to be a valid Ledgerly file.");
	public static final ErrorMessage WRITE_FAILED = new ErrorMessage(
			"Unable to write to file \"{0}\"." + LineBreakConstants.lineSeparator + "" + "Please check the drive is not full or read-only.");
	/**
	 * Set once at construction and never changed.
	 */
	private final String template;

	private ErrorMessage(String template) {
		this.template = template;
	}

	public String getTemplate() {
		return template;
	}
}
