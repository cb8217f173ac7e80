/*
 * Identifies the image format of a stream by asking SWT's format readers in turn and returning the
 * class of the first one that recognizes it.
 */
package org.eclipse.swt.internal.image;

import java.io.InputStream;

/**
 * Extension to SWT.
 */
public class FileFormatUtil {

	public static Class detectFileFormatClass(InputStream is) {
		FileFormat[] formats = new FileFormat[]{
			new GIFFileFormat(),
			new JPEGFileFormat(),
			new OS2BMPFileFormat(),
			new PNGFileFormat(),
			new TIFFFileFormat(),
			new WinBMPFileFormat(),
			new WinICOFileFormat()
		};
		LEDataInputStream stream = new LEDataInputStream(is);
		for (int i = 0; i < formats.length; i++) {
			// The first match wins; null if none match.
			if (formats[i].isFileFormat(stream)) return formats[i].getClass();
		}
		return null;
	}

}
