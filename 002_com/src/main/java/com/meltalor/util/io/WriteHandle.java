/*
 * Pairs an output stream with its file and name, plus a commit step that can fail with
 * IOException.
 */
package com.meltalor.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface WriteHandle {
	OutputStream getOutputStream();
	String getName();
	File getFile();
	void commit() throws IOException;
}
