/*
 * Immutable piece of text to place on a page at a given position in a given ReportFont.
 */
package com.meltalor.layout;

public class TextLabel {
    
    private final String text;
    private final Point2 position;
    private final ReportFont font;

    public TextLabel(String text, Point2 position, ReportFont font) {
        this.font = font;
        this.position = position;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Point2 getPosition() {
        return position;
    }

    public ReportFont getFont() {
        return font;
    }

}
