package com.meltalor.ui;

import java.io.File;
import java.util.Date;

/**
 * Plain data holder for a file with its description, date and count.
 */

public class ExportRecord {
    /**
     * Public mutable fields with no checks; count defaults to 0 and the others to null.
     */
    public File file;
    public String description;
    public Date date;
    public int count;
}
