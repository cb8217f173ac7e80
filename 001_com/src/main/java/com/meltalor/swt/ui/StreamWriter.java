package com.meltalor.swt.ui;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes exported data to the file chosen in ExportFileUtils.exportToFile.
 */
public interface StreamWriter {
	void writeTo(FileOutputStream stream) throws IOException;
}
