package com.meltalor.swt.a.export;

import com.meltalor.swt.ui.StreamWriter;
import com.meltalor.report.ReportTemplate;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a document to a file stream through its exporter.
 */
class ExportCallback implements StreamWriter {
	final ReportTemplate document;
	final FontWarning fontWarning;
	final /* synthetic */ FileExporter exporter;
	
	ExportCallback(FileExporter exporter, ReportTemplate document, FontWarning fontWarning) {
		this.exporter = exporter;
		this.document = document;
		this.fontWarning = fontWarning;
	}

	/**
	 * Called with the open file stream. A replaced font is recorded in fontWarning, which FileExporter
	 * checks after the save.
	 */
	public void writeTo(FileOutputStream stream) throws IOException {
		exporter.writeDocument(document, stream, fontWarning);
	}
}
