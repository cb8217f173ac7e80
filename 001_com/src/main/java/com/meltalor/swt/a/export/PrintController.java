/*
 * Prints a report on a printer chosen in the SWT print dialog. accept presets the page orientation
 * and sets it again after the dialog, rejects printing to a file except on Mac, then runs a
 * PrintTask under a busy indicator. The task calls runPrintJob, which opens the printer, renders
 * the document with a text measurer on that printer, checks any page range against the page count
 * and draws the pages. Errors are reported through the notifier, while failures during drawing go
 * to errorHandler.
 */
package com.meltalor.swt.a.export;

import com.meltalor.layout.Page;
import com.meltalor.layout.Paginated;
import com.meltalor.layout.action.GcTextMeasurer;
import com.meltalor.layout.action.PageRenderer;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ErrorHandler;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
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

public abstract class PrintController implements ReportConsumer {

	private final AccessControl notifier;

	public PrintController(AccessControl notifier, ErrorHandler errorHandler) {
		Validate.notNull(notifier);
		Validate.notNull(errorHandler);
		this.notifier = notifier;
		this.errorHandler = errorHandler;
	}

	public ErrorHandler errorHandler;

	public void accept(ReportTemplate document) {
		Shell parent = getShell();
		PrintDialog dialog = new PrintDialog(parent, SWT.SHEET);
		PrinterData printerData = dialog.getPrinterData();
		// Orientation follows the document: portrait when isEnabled is true, otherwise landscape.
		int orientation = document.isEnabled() ? PrinterData.PORTRAIT : PrinterData.LANDSCAPE;
		printerData.orientation = orientation;
		dialog.setPrinterData(printerData);
		printerData = dialog.open();
		if (printerData == null) {
			return; // User cancelled
		}
		if (printerData.printToFile && ! SwtHackUtils.isMac) {
			notifier.showErrorSync("To print to a file, select menu item File > Export To > Adobe " +
					"Acrobat PDF File", "Cannot Print");
			return;
		}
		// Set again after the dialog so the orientation in the returned data always matches the
		// document, whatever the dialog returned.
		printerData.orientation = orientation;
		BusyIndicator.showWhile(parent.getDisplay(), new PrintTask(this, document, printerData));
	}

	// Package-private so that PrintTask can run it
	void runPrintJob(ReportTemplate document, PrinterData printerData) {
		Printer printer;
		try {
			printer = new Printer(printerData);
		} catch (SWTError e) {
			String message = "Ledgerly could not find a printer." + LineBreakConstants.LINE_SEPARATOR
			+ "Check you have installed the " + "software supplied with your printer.";
			notifier.showErrorSync(message, "Cannot Print");
			return;
		}
		// When startJob returns false no job was started, so the printer is only disposed and an
		// error is shown.
		if (printer.startJob(document.getTypeLabel())) {
			GcTextMeasurer measurer = new GcTextMeasurer(printer, 1f);
			Paginated pages = document.render(measurer);
			measurer.dispose();
			// The range checks run after rendering because they need the page count. With 5 pages,
			// a range of 2 to 7 fails the first check and 4 to 2 fails the second. Either one
			// cancels the job before anything is drawn.
			if (isPageOutOfRange(printerData, pages)) {
				printer.cancelJob();
				printer.dispose();
				notifier.showErrorSync("Page number must be less than or equal to "
						+ pages.getChildren().size() + ".", "Cannot Print");
				return;
			} else if (isEndBeforeStart(printerData)) {
				printer.cancelJob();
				printer.dispose();
				notifier.showErrorSync("End page cannot be before start page.", "Cannot Print");
				return;
			}
			try {
				printPages(printer, pages, printerData);
			} catch (Throwable t) {
				errorHandler.handle(t);
			}
			printer.endJob();
			printer.dispose();
		} else {
			printer.dispose();
			notifier.showErrorSync("Printing failed for unknown reason", "Cannot Print");
		}
	}

	private boolean isEndBeforeStart(PrinterData printerData) {
		return printerData.scope == PrinterData.PAGE_RANGE
				&& printerData.endPage < printerData.startPage;
	}

	private boolean isPageOutOfRange(PrinterData printerData, Paginated paginated) {
		return printerData.scope == PrinterData.PAGE_RANGE
				&& printerData.endPage > paginated.getChildren().size();
	}

	protected abstract Shell getShell();

	/**
	 * Draws the selected pages once for each requested copy, fitting each page
	 * to the printer's client area.
	 */
	protected void printPages(Printer printer, Paginated document, PrinterData printerData) {
		Rectangle bounds = printer.getClientArea();
		Rectangle inner = printer.computeTrim(0, 0, 0, 0);
		GC gc = new GC(printer);
		SwtHackUtils.forcePrintAntialiasing(gc);
		PageRenderer renderer = new PageRenderer();
		// Copies are the outer loop, so each copy prints all selected pages in order before the
		// next copy starts.
		for (int i=0; i < printerData.copyCount; ++ i) {
			for (final Page page : (List<Page>) selectPages(printerData, document)) {
				printer.startPage();
				renderer.drawPage(gc, page, PageRenderer.fitRectangle(inner, bounds,
						new Point((int) page.getSize().x, (int) page.getSize().y)));
				printer.endPage();
			}
		}
		gc.dispose();
		renderer.dispose();
	}

	private List selectPages(PrinterData printerData, Paginated document) {
		if (printerData.scope == PrinterData.PAGE_RANGE) {
			// Converts the one-based inclusive range to subList bounds: pages 2 to 4 become
			// subList(1, 4), which holds three pages.
			return document.getChildren().subList(printerData.startPage - 1, printerData.endPage);
		}
		return document.getChildren();
	}
}
