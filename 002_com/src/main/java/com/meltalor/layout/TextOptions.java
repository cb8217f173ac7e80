/*
 * Non-null text with bold, italic and underline flags; the flags start off and stay public and
 * changeable.
 */
package com.meltalor.layout;

import org.apache.commons.lang.Validate;

public class TextOptions {
    
    public final String text;
    public boolean bold = false;
    public boolean italic = false;
    public boolean underlined = false;

    public TextOptions(String text) {
        Validate.notNull(text);
        this.text = text;
    }

}
