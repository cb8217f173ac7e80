/*
 * Output choices for a list or transaction. Each has a menu label, a verb used in dialog texts, a
 * tooltip description and an icon, plus an alternate label and icon. Options built with four
 * arguments reuse their label and icon as the alternates.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;

public enum PrintOption {

	PRINT_PREVIEW("Print Pre&view...", "Print", "Print", ImageResource.PRINT_PREVIEW),
	PRINT("&Print...", "Print", "Print the list or selected transaction", ImageResource.PRINT,
			"&Print...", ImageResource.MAC_PRINT),
	EMAIL("E&mail...", "Email", "Email the list or selected transaction", ImageResource.EMAIL,
			"E&mail...", ImageResource.MAC_EMAIL),
	EXPORT_TO_XLS("Microsoft Excel\u2122 Spreadsheet...", "Export", "Export to Excel\u2122 Spreadsheet", ImageResource.SPREADSHEET_GREEN,
			"Export", ImageResource.SPREADSHEET_GREEN),
	EXPORT_TO_PDF("Adobe Acrobat\u2122 PDF File...", "Export", "Export to PDF File", ImageResource.NO_IMAGE);

	public static PrintOption[] copyOfValues() {
		// Returns a separate array, so callers may change it without affecting other calls.
		return values().clone();
	}

	public final String label;

	public final String verb;

	public final String description;

	public final ImageResource icon;

	public final String altLabel;

	ImageResource altIcon;

	PrintOption(String rawLabel, String verb, String description, ImageResource icon) {
		this(rawLabel, verb, description, icon, rawLabel, icon);
	}

	PrintOption(String label, String verb, String description, ImageResource icon, String altLabel, ImageResource altIcon){
		this.label = label;
		this.verb = verb;
		this.description = description;
		this.icon = icon;
		this.altLabel = altLabel;
		this.altIcon = altIcon;
	}

	public String getPrompt() {
		// For EMAIL this gives "What do you want to email?".
		return "What do you want to " + verb.toLowerCase() + "?";
	}

	public String getOptionsTitle() {
		// Both export options share the same verb, so both give "Export Options".
		return verb + " Options";
	}

}
