/*
 * Measures text with fonts from the same FontResolver lookup that PdfExporter uses, and reports
 * the style that last fell back because of embedding restrictions.
 */
package com.meltalor.pdf;

import com.lowagie.text.pdf.BaseFont;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.TextMeasurer;

public class PdfFontMetrics implements TextMeasurer {

	private FontResolver fontResolver = new FontResolver();
	
	public float getHeight(ReportFont style) {
		BaseFont pdfFont = fontResolver.resolveFont(style);
		float fontSize = style.height;
		// The AWT_DESCENT value is negated here, then added to ascent and leading to give the line
		// height.
		float descent = -pdfFont.getFontDescriptor(BaseFont.AWT_DESCENT, fontSize);
		float leading = pdfFont.getFontDescriptor(BaseFont.AWT_LEADING, fontSize);
		return pdfFont.getFontDescriptor(BaseFont.AWT_ASCENT, fontSize) + descent + leading;
	}

	public float getWidth(String text, ReportFont style) {
		BaseFont pdfFont = fontResolver.resolveFont(style);
		return pdfFont.getWidthPoint(text, style.height);
	}

	public ReportFont getFallbackStyle() {
		return fontResolver.getFallbackStyle();
	}

}
