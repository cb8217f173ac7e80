package com.meltalor.layout;

/**
 * Text placed at a fixed position in one font. No argument is checked, so any of them may be null.
 */
public class TextLabel {
    
    private final String text;
    private final Offset position;
    private final FontSpec font;

    public TextLabel(String text, Offset position, FontSpec font) {
        this.font = font;
        this.position = position;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Offset getPosition() {
        return position;
    }

    public FontSpec getFont() {
        return font;
    }

}
