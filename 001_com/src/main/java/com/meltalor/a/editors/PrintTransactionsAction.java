/*
 * Print action for the reconcile view. Running it builds a report from the ReconcileController and
 * hands that report to the ReportConsumer.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.report.ReportConsumer;
import com.meltalor.ui.ImageResource;

class PrintTransactionsAction extends Action2
{
	final ReportConsumer printer;
	final ReconcileController reconcile;

	PrintTransactionsAction(ReconcileController reconcile, String name, ReportConsumer printer)
	{
		super(name);
		this.reconcile = reconcile;
		this.printer = printer;
	}

	@Override
	public ImageResource getToolbarIcon(){
		return ImageResource.MAC_PRINT;
	}

	@Override
	public String getTooltip(){
		return "Print list of transactions";
	}

	@Override
	public ImageResource getIcon(){
		return ImageResource.PRINT;
	}

	@Override
	protected void doExecute()
	{
		// A new report object is created on every run, so no report is kept between prints.
		printer.accept(reconcile.createPrinter());
	}
}
