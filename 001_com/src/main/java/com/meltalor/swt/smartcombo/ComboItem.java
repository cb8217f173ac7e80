package com.meltalor.swt.smartcombo;

import org.eclipse.swt.graphics.Image;

/**
 * Simple class to represent an entry of a combo, with one text and one image
 * per column. It has a varargs ctor to simplify making simple entries, e.g.
 * new ComboItem("text1"). ComboItem(Image, String...) also sets an image for
 * the first column.
 */
public class ComboItem {
    private final String[] texts;
    private final Image[] images;

    public ComboItem(String... texts) {
        // Resolves to the Image overload with a null image, so the first column has no image.
        this(null, texts);
    }

    public ComboItem(Image image, String... texts) {
        // images always has exactly one element, which may be null.
        this(texts, new Image[] { image });
    }

    public ComboItem(String[] texts, Image[] images) {
        if(texts == null || images == null)
            throw new IllegalArgumentException();
        
        // Copies protect the item from later changes to the caller's arrays; the strings and
        // images themselves are shared.
        this.texts  = texts.clone();
        this.images = images.clone();
    }

    public String getText(int i) {
        // Columns past the end give an empty string; a negative index throws.
        return (i >= texts.length) ? "" : texts[i];
    }

    /**
     * Get the image for column i. May be null.
     */
    public Image getImage(int i) {
        return (i >= images.length) ? null : images[i];
    }
}
