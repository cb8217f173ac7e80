/*
 * Immutable holder of a display name, a code and a category image; CaseInsensitiveComparator
 * orders entries by the name.
 */
package com.meltalor.ui;

public class NamedEntry {
    private final String name;
    private final String code;
    private final ImageResource category;

    public NamedEntry
        ( String name, String code, ImageResource category )
    {
        this.name = name;
        this.code = code;
        this.category = category;
    }

    public String getName()
    {
        return name;
    }

    public String getCode()
    {
        return code;
    }

    public ImageResource getCategory()
    {
        return category;
    }
}
