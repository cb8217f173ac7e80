/*
 * Declares a boolean-returning delete attempt and name-to-File resolution.
 */
package com.meltalor.ui;

import java.io.File;

public interface FileStore {

	boolean tryDelete(File source);

	File resolveFile(String name);

}
