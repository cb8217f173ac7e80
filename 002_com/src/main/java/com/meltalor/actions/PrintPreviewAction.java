/*
 * Report action that opens a preview dialog instead of exporting directly. The constructor
 * registers the preview controller class. exportSelection builds a controller over the current
 * selection and exporter and passes it to the preview result callback. The static dispatchPrint
 * lets other code run any print option on a single report.
 */
package com.meltalor.actions;

import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.ui.dialogs.PrintPreviewController;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportGroup;
import com.meltalor.a.report.ReportVisitor;

/**
 * Opens a print preview of the selection
 */
public final class PrintPreviewAction extends ReportExportAction {

	public PrintPreviewAction(ValidatedSetup app) {
		super(PrintOption.PRINT_PREVIEW, app);
		app.results.registerDialogs(new Class[]{PrintPreviewController.class});
	}
	
	@Override
	protected void exportSelection(){
		DialogRegistry registry = model.getRegistry(selection.document, PrintPreviewController.class);
		PrintPreviewController controller = new PrintPreviewController(registry, exporter, selection);
		model.results.forClass(PrintPreviewController.class).onResult(controller);
	}
	
	
	public static void dispatchPrint(DialogRegistry app, PrintOption option, BaseReport source){
		ReportVisitor visitor = app.printReports.get(option);
		// Preview wraps the lone report in a group for the primary store and opens a dialog; every
		// other option sends the report straight to its visitor.
		if(option == PrintOption.PRINT_PREVIEW){
			DialogRegistry printRegistry = app.getRegistry(app.primaryStore, PrintPreviewController.class);
			PrintPreviewController controller = new PrintPreviewController(printRegistry, visitor, ReportGroup.of(app.primaryStore, source));
			app.results.forClass(PrintPreviewController.class).onResult(controller);
		} else {
			visitor.accept(source);
		}
	}
}
