/*
 * Immutable holder for a name, a description and an image resource, set once in the constructor
 * and returned unchanged; the constructor accepts nulls.
 */
package com.meltalor.ui;

public class NamedValue {

    private final String name;

    private final String description;

    private final ImageResource kind;

    public NamedValue(String name, String description, ImageResource kind) {
        this.name = name;
        this.description = description;
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ImageResource getKind() {
        return kind;
    }

}
