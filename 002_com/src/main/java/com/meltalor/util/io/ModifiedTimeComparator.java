/*
 * Orders files by last-modified time, newest first, for sorting inside a FileCollection that is
 * passed in at construction.
 */
package com.meltalor.util.io;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
	final FileCollection outer;

	ModifiedTimeComparator(final FileCollection outer) {
		this.outer = outer;
	}
	
	public int compareModified(File file1, File file2) {
		// Subtracting file1 from file2 puts later files first: file2 at 200 and file1 at 100 give
		// a diff of 100 and so 1.
		long diff = file2.lastModified() - file1.lastModified();
		return diff > 0 ? 1 : diff < 0 ? -1 : 0;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareModified((File) arg0, (File) arg1);
	}
}
