/*
 * Checked exception for a file whose lock could not be taken; path identifies that file.
 */
package com.meltalor.util.io;

@SuppressWarnings("serial")
public class FileLockedException extends Exception {

    public final String path;

    public FileLockedException(String path) {
        this.path = path;
    }
}
