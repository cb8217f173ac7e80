/*
 * Prints a report. accept opens the print dialog with an orientation chosen from the report,
 * rejects print-to-file outside Mac, and then runs printTo under a busy cursor through
 * PrintRunnable. printTo opens the printer, renders the report with printer-based text
 * measurement, checks the requested page range against the rendered sections, and prints through
 * printPages, which subclasses may override. The prompter shows the user-facing errors, and the
 * public logger receives any failure thrown while pages are drawn.
 */
package com.meltalor.swt.export;

import com.meltalor.layout.PageLayout2;
import com.meltalor.layout.Sectioned;
import com.meltalor.logo.editor.PageRenderer;
import com.meltalor.logo.editor.TextMeasurer;
import com.meltalor.ui.ErrorReporter;
import com.meltalor.ui.Prompter;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportVisitor;
import com.meltalor.util.io.LineBreakConstants;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * The strategy for printing something.
 * 
 */
public abstract class PrintExporter implements ReportVisitor {
  private final Prompter prompter;

  public ErrorReporter logger;

  public PrintExporter(final Prompter a, final ErrorReporter logger) {
      Validate.notNull(a);
      Validate.notNull(logger);

      prompter = a;
      this.logger = logger;
  }

  public void accept(final BaseReport export) {
    final Shell shell = shell();

    final PrintDialog printDialog =
      new PrintDialog(shell, SWT.SHEET);

    final PrinterData data = printDialog.getPrinterData();

    // Reports that support PDF print portrait and all others landscape; the value is set before
    // the dialog opens and written again afterwards, so a different orientation picked in the
    // dialog is replaced.
    final int orientation = export.supportsPdf()
      ? PrinterData.PORTRAIT : PrinterData.LANDSCAPE;
    data.orientation = orientation;
    printDialog.setPrinterData(data);

    final PrinterData selected = printDialog.open();

    // A null result means the dialog was cancelled.
    if (selected == null) {
      return;
    } else if (selected.printToFile
        && !SwtHackUtils.isMac) {
      prompter.showError(
          "To print to a file, select menu item File > Export To > "
              + "Adobe Acrobat PDF File", "Cannot Print");
      return;
    }

    selected.orientation = orientation;

    BusyIndicator.showWhile(
        shell.getDisplay(), new PrintRunnable(this, export, selected));
  }

  void printTo(final BaseReport export, final PrinterData selected) {
    Printer printer;
    try {
      printer = new Printer(selected);
    } catch (final SWTError error) {
      prompter.showError(
          "Solar Accounts could not find a printer." + LineBreakConstants.NEWLINE
              + "Check you have installed the "
              + "software supplied with your printer.", "Cannot Print");
      return;
    }
    if (printer.startJob(export.getReportName())) {
      // The report is laid out with text measured on the printer at scale 1, and the measurer is
      // disposed as soon as the layout is built.
      final TextMeasurer logo =
        new TextMeasurer(printer, 1f);

      final Sectioned layout = export.render(logo);

      logo.dispose();

      // Range checks run after the job has started, so each failure cancels the job and disposes
      // the printer before reporting.
      if (isPastLastPage(selected, layout)) {
        printer.cancelJob();
        printer.dispose();
        prompter.showError(
            "Page number must be less than or equal "
                + "to " + layout.getSections().size()
                + ".", "Cannot Print"
        );
        return;
      }

      if (isEndBeforeStart(selected)) {
        printer.cancelJob();
        printer.dispose();
        prompter.showError(
            "End page cannot be before start page.", "Cannot Print");
        return;
      }

      // Whatever printPages throws is passed to the logger, and the job is still ended and the
      // printer disposed afterwards.
      try {
        printPages(printer, layout, selected);
      } catch (final Throwable t) {
        logger.report(t);
      }
      printer.endJob();
      printer.dispose();
    } else {
      printer.dispose();
      prompter.showError("Printing failed for unknown reason", "Cannot Print");
    }
  }

  /**
   * Is the printing range invalid?
   * @param selected the selected pages
   * @return see method description
   */
  private boolean isEndBeforeStart(final PrinterData selected) {
    return selected.scope == PrinterData.PAGE_RANGE
        && selected.endPage < selected.startPage;
  }

  /**
   * Are the selected page(s) greater than the max?
   * @param selected the selected pages
   * @param layout the full page range
   * @return see method description
   */
  private boolean isPastLastPage(final PrinterData selected,
    final Sectioned layout) {
    // Page numbers are 1-based, so an end page equal to the section count is the last page and is
    // still allowed.
    return selected.scope == PrinterData.PAGE_RANGE
        && selected.endPage > layout.getSections().size();
  }

  /**
   * The shell used for show dialogs.
   * 
   * @return see above
   */
  protected abstract Shell shell();

  /**
   * Print the selected pages once for each copy.
   * 
   * @param printer
   *            see above
   * @param layout
   *            see above
   * @param selected
   *            see above
   */
  protected void printPages(
      final Printer printer, final Sectioned layout,
      final PrinterData selected) {
	  
    final Rectangle printBounds = printer.getClientArea();
    final Rectangle printTrim = printer.computeTrim(0, 0, 0, 0);
    final GC gc = new GC(printer);
    SwtHackUtils.forcePrintAntialiasing(gc);
    final PageRenderer page = new PageRenderer();

    // Each copy repeats the full page list; a copy count of zero prints nothing, and the renderer
    // is cleared after each copy.
    for (int copy = 0; copy < selected.copyCount; copy++) {
      for (final PageLayout2 layoutPg : (List<PageLayout2>) pagesToPrint(selected, layout)) {

        printer.startPage();

        // The layout page's size, truncated to whole units, is passed to fitRectangle with the
        // printer's trim and client area to get the rectangle drawn on.
        final Rectangle paper = PageRenderer.fitRectangle(printTrim, printBounds,
            new Point((int) layoutPg.getSize().width,
                (int) layoutPg.getSize().height));

        page.drawPage(gc, layoutPg, paper);

        printer.endPage();
      }
      page.clear();
    }
    gc.dispose();
  }

  private List pagesToPrint(final PrinterData selected, final Sectioned layout) {
    // Converts 1-based inclusive pages to subList's 0-based exclusive bounds: pages 2 to 4 give
    // subList(1, 4), which is three sections.
    if (selected.scope == PrinterData.PAGE_RANGE) {
      return layout.getSections().subList(
          selected.startPage - 1, selected.endPage);
    } else {
      return layout.getSections();
    }
  }
}
