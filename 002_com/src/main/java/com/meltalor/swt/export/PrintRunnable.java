/*
 * Adapts PrintExporter.printTo to Runnable so accept can run it under BusyIndicator with the
 * report and the printer data the user selected.
 */
package com.meltalor.swt.export;

import com.meltalor.a.report.BaseReport;

import org.eclipse.swt.printing.PrinterData;

class PrintRunnable implements Runnable {
  final BaseReport export;
  final PrinterData printerData;
  final PrintExporter printer;

  PrintRunnable(PrintExporter printer, final BaseReport export, PrinterData printerData) {
    this.printer = printer;
    this.export = export;
	this.printerData = printerData;
  }
  
   public void run() {
       printer.printTo(export, printerData);
   }
}
