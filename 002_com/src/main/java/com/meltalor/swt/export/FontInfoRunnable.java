/*
 * Shows the replaced-font notice in an information dialog; writeAndOpen creates it only after
 * finding a missing font and runs it through syncExec.
 */
package com.meltalor.swt.export;

import com.meltalor.layout.pdf.Collector;
import com.meltalor.swt.dialogs.MessageDialogs;

import org.eclipse.swt.widgets.Shell;

class FontInfoRunnable implements Runnable {
  final Shell shell;
  final Collector fontCollector;
  final EmailExporter exporter;

  FontInfoRunnable(EmailExporter exporter, final Shell shell, final Collector fontCollector) {
    this.exporter = exporter;
    this.shell = shell;
    this.fontCollector = fontCollector;
  }
  
   public void run() {
      // Relies on the collector still reporting the missing font that the caller checked for null.
      new MessageDialogs(shell).showInformation(
          FontNotice.messageFor(fontCollector.getMissingFont().name),
          "PDF Font Information");
   }
}
