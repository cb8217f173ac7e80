/*
 * Opens a saved file in the program registered for its extension and reports success through a
 * shared one-element array.
 */
package com.meltalor.swt.a.export;

import org.eclipse.swt.program.Program;

class OpenFileTask implements Runnable {
	final String path;
	final boolean[] result;
	final /* synthetic */ FileExporter exporter;
	
	OpenFileTask(FileExporter exporter, String path, boolean[] result) {
		this.exporter = exporter;
		this.path = path;
		this.result = result;
	}

	public void run() {
		// Open the file
		int typeIndex = path.lastIndexOf(".");
		if (typeIndex != -1) {
			// The substring keeps the dot: "report.pdf" gives ".pdf".
			String type = path.substring(typeIndex);
			Program app = Program.findProgram(type);
			if (app != null) {
				result[0] = app.execute(path);
			}
		}
	}
}
