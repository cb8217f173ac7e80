package com.meltalor.ui;

/**
 * Immutable name, description and icon kind. All fields are final and set only in the constructor.
 */
public class NamedValue {

    private final String name;

    private final String description;

    private final IconKey kind;

    public NamedValue(String name, String description, IconKey kind) {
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

    public IconKey getKind() {
        return kind;
    }

}
