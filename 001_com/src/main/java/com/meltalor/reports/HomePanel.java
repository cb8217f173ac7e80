/*
 * Home panel for one business session. On top of the base print and export actions, it registers
 * actions for a new sales invoice, money in, money out, bank reconciliation and a VAT return. All
 * five share one ServiceBinder, created from the context for this session. The last two also take
 * report consumers, looked up in context.commands under the print and PDF export options. The
 * panel listens to the session's selection through a RefreshListener and exposes the company name.
 */
package com.meltalor.reports;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.MoneyPaidOutAction;
import com.meltalor.actions.MoneyReceivedAction;
import com.meltalor.actions.NewDocumentAction;
import com.meltalor.actions.PrepareVatReturnAction;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.actions.ReconcileBankStatementAction;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.report.ReportConsumer;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

public class HomePanel extends AbstractPanel {

	private final DocumentSession business;

	final ListenerSet updates = new ListenerSet();

	public HomePanel(DocumentSession business, ContextConfig context) {
		super(context, "Home", ImageResource.HOME);
		Validate.notNull(business);
		this.business = business;

		this.business.getSelection().addListener(new RefreshListener(this));

		// One binder is created here and shared by every action below, so they all work against
		// the same session.
		ServiceBinder binder = context.createContext(business);
		putAction(ActionKey.NEW_INVOICE, new NewDocumentAction(binder,
				DocumentType.SALES_INVOICE));
		putAction(ActionKey.NEW_MONEY_IN, new MoneyReceivedAction(binder));
		putAction(ActionKey.NEW_MONEY_OUT, new MoneyPaidOutAction(binder));
		ReportConsumer printConsumer = (ReportConsumer) context.commands
				.get(PrintExportOption.PRINT);
		ReportConsumer pdfConsumer = (ReportConsumer) context.commands
				.get(PrintExportOption.EXPORT_TO_PDF);
		putAction(ActionKey.RECONCILE, new ReconcileBankStatementAction(
				binder, printConsumer));
		putAction(
				ActionKey.NEW_VAT_RETURN,
				new PrepareVatReturnAction(binder, printConsumer, pdfConsumer));
	}

	@Override
	public String getTitle() {
		return "";
	}

	/**
	 * Returns a new set on each call, whereas getUpdates always returns the same set.
	 */
	@Override
	public ListenerRegistry getChangeEvents() {
		return new ListenerSet();
	}

	public String getBusinessName() {
		return business.getCompanyInfo().getName();
	}

	public ListenerRegistry getUpdates() {
		return updates;
	}
}
