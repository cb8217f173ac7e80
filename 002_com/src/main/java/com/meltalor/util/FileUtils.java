/*
 * File helpers: a byte-for-byte copy in 4096-byte chunks, and removal of characters that are
 * invalid in file names.
 */
package com.meltalor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

  public static void copyFile(File from, File to) throws IOException {
    // try-with-resources closes both streams even when a read or write fails; an existing target
    // file is overwritten.
    try (FileInputStream fromStream = new FileInputStream(from);
        FileOutputStream toStream = new FileOutputStream(to)) {
      byte[] buffer = new byte[4096];
      int bytes = fromStream.read(buffer);
      while (bytes != -1) {
        toStream.write(buffer, 0, bytes);
        bytes = fromStream.read(buffer);
      }
    }
  }
  /**
   * Remove characters that would not be valid in a file name
   */
  public static String sanitizeFileName(String fileName) {
    // Removes backslash, slash, colon, asterisk, question mark, double quote, pipe and angle
    // brackets; for example, "a/b:c" becomes "abc".
    return fileName.replaceAll("[\\\\/:*?\"|<>]", "");
  }
}
