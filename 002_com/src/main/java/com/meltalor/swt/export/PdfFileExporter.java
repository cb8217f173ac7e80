/*
 * Supplies the PDF filter name and extension to FileExporter and fills in writeTo, leaving only
 * the shell to subclasses.
 */
package com.meltalor.swt.export;

import com.meltalor.AppLog;
import com.meltalor.layout.FontInfo;
import com.meltalor.layout.Sectioned;
import com.meltalor.layout.pdf.Collector;
import com.meltalor.layout.pdf.PdfWriter;
import com.meltalor.ui.Prompter;
import com.meltalor.a.report.BaseReport;

import java.io.FileOutputStream;

/**
 * Create a PDF file.
 */
public abstract class PdfFileExporter extends FileExporter {

  /**
   * Standard constructor; the user is offered to open the saved file.
   * @param a
   *            Display messages and prompt for input
   */
  public PdfFileExporter(final Prompter a) {
    this(a, true);
  }

  PdfFileExporter(final Prompter a, final boolean openAfterSave) {
    super(a, "Adobe Acrobat Document (*.pdf)", "*.pdf", openAfterSave);
  }

  /**
   * The copy shares this exporter's prompter and shell but does not offer to open the saved file.
   */
  public PdfFileExporter previewCopy() {
    return new PreviewPdfExporter(this, settings, false);
  }

  @Override
  protected void writeTo(final BaseReport export,
      final FileOutputStream outputStream, final FontNotice fontMessage) {
    AppLog.log("Saving as PDF");
    final Collector c2 = new Collector();
    final Sectioned layout = export.render(c2);
    PdfWriter.write(outputStream, layout);
    // The missing font is read after writing and stored in the notice, which FileExporter.accept
    // shows only once the save has gone through.
    final FontInfo missingFont = c2.getMissingFont();
    if (missingFont != null) {
      fontMessage.setFontName(missingFont.name);
    }
  }
}
