/*
 * Runnable that shows the print preview under SWT's busy cursor, through a ShowPreviewRunnable
 * that reads the owner, shell, display and report template kept here; it does nothing once the
 * shell is disposed.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.report.ReportTemplate;

class BusyIndicatorTask implements Runnable {

  final PrintPreviewDialog2 owner;
  final Shell shell;
  final Display display;
  final ReportTemplate model;

  BusyIndicatorTask(
          PrintPreviewDialog2 owner, Shell shell, Display display, ReportTemplate model) {
    this.owner = owner;
    this.shell = shell;
    this.display = display;
    this.model = model;
  }

  @Override
  public void run() {
    // Returning early keeps the preview work from touching a shell that has already been torn
    // down.
    if (shell.isDisposed()) {
      return;
    }
    BusyIndicator.showWhile(display, new ShowPreviewRunnable(this));
  }
}
