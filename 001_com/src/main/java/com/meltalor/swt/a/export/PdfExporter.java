/*
 * Saves a report as PDF. writeDocument renders the report with PDF font metrics, writes the pages
 * to the given stream, then records any replaced font in the FontWarning that FileExporter shows
 * after the save.
 */
package com.meltalor.swt.a.export;

import com.meltalor.AppLog;
import com.meltalor.layout.Paginated;
import com.meltalor.layout.ReportFont;
import com.meltalor.pdf.PdfFontMetrics;
import com.meltalor.ui.AccessControl;
import com.meltalor.report.ReportTemplate;

import java.io.FileOutputStream;

/**
 * Exports a document as a Portable Document Format file.
 */
public abstract class PdfExporter extends FileExporter {
	
	public PdfExporter(AccessControl notifier) {
		this(notifier, true);
	}

	PdfExporter(AccessControl notifier, boolean openAfterSave) {
		super(notifier, "Adobe Acrobat Document (*.pdf)", "*.pdf", openAfterSave);
	}

	public PdfExporter createWrapper() {
		// The wrapper takes its shell from this exporter and never offers to open the saved file.
		return new ShellPdfExporter(this, notifier, false);
	}

	@Override
	protected void writeDocument(ReportTemplate document,
			FileOutputStream stream, FontWarning fontWarning) {
		AppLog.logInfo("Saving as PDF");
		PdfFontMetrics fontMetrics = new PdfFontMetrics();
		Paginated pages = document.render(fontMetrics);
		com.meltalor.pdf.PdfExporter.write(stream, pages);
		// Check whether license prevents export
		ReportFont font = fontMetrics.getFallbackStyle();
		if (font != null) {
			fontWarning.setFontName(font.name);
		}
	}
	
}
