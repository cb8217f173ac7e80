package com.meltalor.importer;

import org.apache.commons.lang.Validate;

public class RowMessage {

	/** The message to report to the user. */
	public final String message;

	public final RowStatus status;

	/** The index of the row in the spreadsheet. */
	public final int rowIndex;


	public RowMessage(String message, RowStatus status, int rowIndex) {
		// A null message or status is rejected.
		Validate.notNull(message);
		Validate.notNull(status);

		this.message = message;
		this.status = status;
		this.rowIndex = rowIndex;
	}


	/** Returns a message describing this row. */
	public String describe() {
		// rowIndex is zero-based and the text is one-based, so the header shows as "Row 1".
		return "Row " + (rowIndex + 1) + ": " + message;
	}
}
