package com.meltalor.pdf;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;
import com.meltalor.layout.ReportFont;

import org.eclipse.swt.widgets.SwtHackUtils;

public class FontResolver {

	private ReportFont fallbackStyle = null;

	public FontResolver() {
		if (isLinux()) {
			// Linux uses the standard font directories; other systems use the directory
			// SwtHackUtils reports.
			FontFactory.registerDirectories();
		} else {
			FontFactory.registerDirectory(SwtHackUtils.getFontsDir());
		}
	}

	private static boolean isLinux() {
		// This is an exact match on the os.name value "Linux".
		return "Linux".equals(System.getProperty("os.name"));
	}

	/**
	 * Uses the font name of the style to locate a PDF font, falling back to
	 * Helvetica when the font cannot be found or embedded
	 */
	public BaseFont resolveFont(ReportFont style) {
		// "Cp1252" is the character encoding for Windows Latin-1
		BaseFont pdfFont;
		try {
			// The size is left undefined, since callers pass sizes when measuring and drawing.
			pdfFont = FontFactory.getFont(style.name, "Cp1252", true /* embed */, Font.UNDEFINED, mapStyleCode(style.style)).getBaseFont();
		} catch (ExceptionConverter e) {
			// Only the licensing failure falls back to the default font; any other failure is
			// rethrown.
			if (e.getMessage().contains("cannot be embedded due to licensing restrictions")) {
				fallbackStyle = style;
				pdfFont = getDefaultFont();
			} else {
				throw e;
			}
		}
		// An unknown name gives a Font with no base font.
		if (pdfFont == null) {
			pdfFont = getDefaultFont(); // Font not found
		}
		return pdfFont;
	}

	private BaseFont getDefaultFont() {
		return FontFactory.getFont(FontFactory.HELVETICA).getBaseFont();
	}

	private int mapStyleCode(int style) {
		// ReportFont styles are java.awt.Font bits, as DocumentTemplates writes them; any other code is normal.
		switch (style) {
		case java.awt.Font.BOLD:
			return Font.BOLD;
		case java.awt.Font.ITALIC:
			return Font.ITALIC;
		case java.awt.Font.BOLD | java.awt.Font.ITALIC:
			return Font.BOLDITALIC;
		default:
			return Font.NORMAL;
		}
	}

	public ReportFont getFallbackStyle() {
		return fallbackStyle;
	}
}
