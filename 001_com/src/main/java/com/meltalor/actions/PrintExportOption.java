/*
 * Fixed set of print and export choices, each carrying a label, menu verb, tooltip description and
 * icons that PrintExportAction uses. The four-argument constructor reuses the label as the menu
 * label and the icon as the large icon. PRINT, EMAIL and EXPORT_TO_XLS supply their own menu label
 * and large icon.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;

public enum PrintExportOption {
 	PRINT_PREVIEW ("Print Pre&view...", "Print", "Print",
 		ImageResource.PRINT_PREVIEW),
	PRINT ("&Print...", "Print", "Print the list or selected transaction",
		ImageResource.PRINT, "&Print...", ImageResource.MAC_PRINT),
	EMAIL ("E&mail...", "Email", "Email the list or selected transaction",
		ImageResource.EMAIL, "E&mail...", ImageResource.MAC_EMAIL),
	EXPORT_TO_XLS ("Microsoft Excel\u2122 Spreadsheet...", "Export",
		"Export to Excel\u2122 Spreadsheet",ImageResource.SPREADSHEET_GREEN,
		"Export", ImageResource.SPREADSHEET_GREEN),
	EXPORT_TO_PDF ("Adobe Acrobat\u2122 PDF File...", "Export",
		"Export to PDF File", ImageResource.NO_IMAGE),
	;
	
	public final String label;
	public final String menuText;
	public final String description;
	public final ImageResource icon;
	public final String menuLabel;
	/**
	 * Toolbar-size icon, returned by PrintExportAction.getToolbarIcon.
	 */
	ImageResource largeIcon;

	/**
	 * Returns the constants in declaration order as a new array.
	 */
	public final static PrintExportOption [] all() {
		return PrintExportOption.values().clone();
	}

	PrintExportOption(String label, String menuText, String description,
			ImageResource icon) {
		this(label, menuText, description, icon, label, icon);
	}
		
	PrintExportOption(String label, String menuText, String description,
			ImageResource icon, String menuLabel, ImageResource largeIcon) {
		this.label = label;
		this.menuText = menuText;
		this.description = description;
		this.icon = icon;
		this.menuLabel = menuLabel;
		this.largeIcon = largeIcon;
	}
	
	public String getPrompt() {
		// Lowercases the verb; EXPORT_TO_PDF gives "What do you want to export?".
		return "What do you want to " + menuText.toLowerCase() + "?";
	}
	
	public String getOptionsTitle() {
		// For example, PRINT gives "Print Options".
		return menuText + " Options";
	}
}
