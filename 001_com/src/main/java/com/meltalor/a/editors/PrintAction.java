package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportConsumer;
import com.meltalor.ui.ImageResource;

/**
 * Prints, previews, emails or exports to PDF the saved payment of the payment window (part 2's
 * TransactionDialog.createAction names it), through the program's consumer for the option.
 */
class PrintAction extends Action2 {
	final PaymentEditor editor;
	final PrintExportOption option;

	PrintAction(PaymentEditor editor, String name, PrintExportOption option) {
		super(name);
		this.editor = editor;
		this.option = option;
	}

	@Override
	public ImageResource getIcon() {
		return option.icon;
	}

	@Override
	protected void doExecute() {
		ServiceBinder context = editor.context;
		PaymentNotice notice = new PaymentNotice(context.session, editor.getSavedPayment());
		// Print Preview shows the notice in the preview window, which prints through the PRINT
		// consumer, as the main window's Print Preview does.
		if (option == PrintExportOption.PRINT_PREVIEW) {
			ReportController preview = new ReportController((ReportConsumer) context.commands.get(PrintExportOption.PRINT),
					context.settings, LayoutSelection.forLayout(context.session, notice), context.binder);
			context.binder.getHandler(ReportController.class).show(preview);
		} else {
			((ReportConsumer) context.commands.get(option)).accept(notice);
		}
	}
}
