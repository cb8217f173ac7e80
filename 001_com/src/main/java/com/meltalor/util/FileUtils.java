package com.meltalor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static void copyFile(File fromFile, File toFile) throws IOException {
		FileInputStream in = new FileInputStream(fromFile);
		try {
			FileOutputStream out = new FileOutputStream(toFile);
			try {
				byte[] buffer = new byte[4096];
				int read = in.read(buffer);
				while(read != -1) {
					out.write(buffer, 0, read);
					read = in.read(buffer);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	  /**
	   * Removes illegal filename characters.
	   * 
	   * @param filename The filename to check.
	   * @return The filename, with any illegal characters removed.
	   */
	public static String sanitizeFileName(String filename) {
		return filename.replaceAll("[\\\\/:*?\"|<>]","");
	}
}
