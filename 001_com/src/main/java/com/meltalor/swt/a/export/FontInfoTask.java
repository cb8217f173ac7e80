package com.meltalor.swt.a.export;

import com.meltalor.pdf.PdfFontMetrics;
import com.meltalor.swt.ui.SwtMessenger;

import org.eclipse.swt.widgets.Shell;

class FontInfoTask implements Runnable {
	final Shell shell;
	final PdfFontMetrics pdfResult;
	final /* synthetic */ EmailSender exporter;
	
	FontInfoTask(EmailSender exporter, Shell shell, PdfFontMetrics pdfResult) {
		this.exporter = exporter;
		this.shell = shell;
		this.pdfResult = pdfResult;
	}

	/**
	 * Run only when getFallbackStyle() was non-null, so name is read from a present font.
	 */
	public void run() {
		new SwtMessenger(shell).showWarning(FontWarning.buildMessage(pdfResult.getFallbackStyle().name),
				"PDF Font Information");
	}
}
