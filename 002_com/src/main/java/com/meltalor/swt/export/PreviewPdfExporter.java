package com.meltalor.swt.export;

import com.meltalor.ui.Prompter;

import org.eclipse.swt.widgets.Shell;

/**
 * A PDF exporter that uses the shell of another exporter.
 */
class PreviewPdfExporter extends PdfFileExporter {
  private final PdfFileExporter exporter;

  /**
   * The boolean is passed on as the open-after-save setting of the copy.
   */
  PreviewPdfExporter(PdfFileExporter exporter, Prompter settings, boolean replaceExisting) {
    super(settings, replaceExisting);
  	this.exporter = exporter;
  }

  /**
   * All message boxes are parented to the wrapped exporter's shell.
   */
  @Override
  protected Shell shell() {
    return exporter.shell();
  }
}
