/*
 * Runnable that BusyIndicator runs to call PrintController.runPrintJob with the document and
 * printer data captured at construction.
 */
package com.meltalor.swt.a.export;

import com.meltalor.report.ReportTemplate;

import org.eclipse.swt.printing.PrinterData;

class PrintTask implements Runnable {
	final ReportTemplate document;
	final PrinterData printerData;
	final /* synthetic */ PrintController controller;
	
	PrintTask(PrintController controller, ReportTemplate document, PrinterData printerData) {
		this.controller = controller;
		this.document = document;
		this.printerData = printerData;
	}

	public void run() {
		controller.runPrintJob(document, printerData);
	}
}
