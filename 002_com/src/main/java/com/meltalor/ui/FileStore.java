/*
 * Maps a file name to a File and deletes files, reporting each deletion's outcome as a boolean.
 */
package com.meltalor.ui;

import java.io.File;

public interface FileStore {
    File resolveFile(String fileName);

    boolean deleteFile(File file);
}
