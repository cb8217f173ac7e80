/*
 * Measures line height per font and the drawn width of a string in a font.
 */
package com.meltalor.layout;

public interface TextMeasurer {

	float getHeight(ReportFont font);

	float getWidth(String text, ReportFont font);

}
