package com.meltalor.actions;

import com.meltalor.ui.IconKey;

public enum PrintOption {

	PRINT_PREVIEW("Print Pre&view...", "Print", "Print", IconKey.PRINT_PREVIEW),
	PRINT("&Print...", "Print", "Print the list or selected transaction", IconKey.PRINT,
			"&Print...", IconKey.PRINT_SMALL),
	EMAIL("E&mail...", "Email", "Email the list or selected transaction", IconKey.EMAIL,
			"E&mail...", IconKey.EMAIL_SMALL),
	EXPORT_TO_XLS("Microsoft Excel\u2122 Spreadsheet...", "Export", "Export to Excel\u2122 Spreadsheet", IconKey.EXCEL,
			"Export", IconKey.EXCEL),
	EXPORT_TO_PDF("Adobe Acrobat\u2122 PDF File...", "Export", "Export to PDF File", IconKey.PDF);

	public static PrintOption[] copyOfValues() {
		return values().clone();
	}

	public final String label;

	public final String verb;

	public final String description;

	public final IconKey icon;

	public final String altLabel;

	IconKey altIcon;

	PrintOption(String rawLabel, String verb, String description, IconKey icon) {
		this(rawLabel, verb, description, icon, rawLabel, icon);
	}

	PrintOption(String label, String verb, String description, IconKey icon, String altLabel, IconKey altIcon){
		this.label = label;
		this.verb = verb;
		this.description = description;
		this.icon = icon;
		this.altLabel = altLabel;
		this.altIcon = altIcon;
	}

	public String getPrompt() {
		return "What do you want to " + verb.toLowerCase() + "?";
	}

	public String getOptionsTitle() {
		return verb + " Options";
	}

}
