package com.meltalor.swt.a.export;

import com.meltalor.util.io.LineBreakConstants;

/**
 * Holds the name of a font that could not be exported to a PDF file.
 */
public class FontWarning {
	/**
	 * Null means no font was replaced.
	 */
	private String fontName;

	public boolean hasFontName() {
		return fontName != null;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	/**
	 * Callers check hasFontName first. Without a name this throws IllegalStateException.
	 */
	public String getMessage() {
		if (! hasFontName()) {
			throw new IllegalStateException();
		}
		return buildMessage(fontName);
	}

	public static String buildMessage(String fontName) {
		return "The font " + fontName + " could not be exported due to licencing " + LineBreakConstants.LINE_SEPARATOR
				+ "restrictions.  This font has been replaced in the PDF file.";
	}
}
