package com.meltalor.ui;

import java.io.File;

/**
 * Looks up business files among those the user opened recently.
 */
public interface FileResolver {

	boolean isKnownFile(File file);

	/**
	 * The file last opened under that company name, or null.
	 */
	File findFile(String name);

}
