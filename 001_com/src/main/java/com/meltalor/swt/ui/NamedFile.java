package com.meltalor.swt.ui;

import java.io.File;

import org.apache.commons.lang.Validate;

/**
 * Simple holder for a name and a Java File together.
 */
final class NamedFile
{
    final String name;
    final File file;

    /**
     * Both arguments must be non-null; Validate.notNull throws IllegalArgumentException otherwise.
     */
    public NamedFile(String name, File file) {
        Validate.notNull(name);
        Validate.notNull(file);

        this.name = name;
        this.file = file;

    }
}
