/*
 * PDF exporter whose shell is taken from another PdfExporter, so PdfExporter.createWrapper can
 * reuse that shell with different save options.
 */
package com.meltalor.swt.a.export;

import com.meltalor.ui.AccessControl;

import org.eclipse.swt.widgets.Shell;

class ShellPdfExporter extends PdfExporter {
	final PdfExporter exporter;
	
	ShellPdfExporter(PdfExporter exporter, AccessControl notifier, boolean openAfterSave) {
		super(notifier, openAfterSave);
		this.exporter = exporter;
	}

	@Override
	protected Shell getShell() {
		return exporter.getShell();
	}

}
