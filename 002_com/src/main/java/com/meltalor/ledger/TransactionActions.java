/*
 * Builds the action panel for a transaction journal. The constructor wires creation,
 * selection-based and editing commands to one ledger and its book, then registers the report
 * menus. The selection-based actions receive the ledger's notifier. registerAction assembles two
 * report groups and keeps them in step through a ChoiceListener on that same notifier. The
 * remaining methods expose the JournalModel's titles, change model, dialogs and selected item.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ActionCommand;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.Matcher2;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.CopyAction;
import com.meltalor.actions.DeleteAction;
import com.meltalor.actions.EditTransactionAction;
import com.meltalor.actions.GeneralTransactionAction;
import com.meltalor.actions.MoneyPaidOutAction;
import com.meltalor.actions.MoneyReceivedAction;
import com.meltalor.actions.NewTransactionAction;
import com.meltalor.actions.SelectionAction;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.reports.Panel;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.a.report.ReportGroup;
import com.meltalor.util.Listener2;
import com.meltalor.util.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionActions extends Panel
{
	/**
	 * The journal whose ledger, book and change tracking back every action and report in this
	 * panel.
	 */
	private final JournalModel source;

	public TransactionActions(JournalModel source, ValidatedSetup app)
	{
		super(app, source.getTitle(), source.getColumnModel());
		Validate.notNull(source);
		this.source = source;
		LedgerModel base = source.getSource();
		// Listens to the journal's modified signal through a BoundListener bound to this panel,
		// the app and the journal.
		source.getModified().addListener(new BoundListener(this, app, source));
		Notifier notifier = base.getNotifier();
		// Every new-transaction action below targets this same book instance.
		Document document = source.getBookInstance();
		addAction(ActionCommand.NEW_INVOICE,
				new NewTransactionAction(app, document,
						DocumentType.SALES_INVOICE));
		addAction(ActionCommand.NEW_MONEY_OUT,
				new MoneyPaidOutAction(app, document));
		addAction(ActionCommand.NEW_MONEY_IN,
				new MoneyReceivedAction(app, document));
		addAction(ActionCommand.NEW_GENERAL_TRANSACTION,
				new GeneralTransactionAction(app, document));
		addAction(ActionCommand.NEW_CREDIT_NOTE,
				new NewTransactionAction(app, document,
						DocumentType.SALES_CREDIT_NOTE));
		addAction(ActionCommand.NEW_QUOTE, new NewTransactionAction(app,
				document, DocumentType.QUOTE));
		// These selection-driven actions get the ledger notifier, while the edit, clone and delete
		// actions below get the ledger model itself.
		addAction(ActionCommand.REFUND_FOR_SELECTED_CREDIT,
				createRefundAction(notifier));
		addAction(ActionCommand.ALLOCATE_SELECTED_CREDIT,
				createAllocateAction(notifier));
		addAction(ActionCommand.PAYMENT_FOR_SELECTED_INVOICE,
				createPaymentAction(notifier));
		addAction(ActionCommand.INVOICE_FOR_SELECTED_QUOTE,
				createInvoiceForQuoteAction(notifier));
		addAction(ActionCommand.SHOW_RELATED,
				createShowRelatedAction(notifier));
		addAction(ActionCommand.EDIT, new EditTransactionAction(base, app));
		addAction(ActionCommand.CLONE, new CopyAction(base, app));
		addAction(ActionCommand.DELETE, new DeleteAction(base, app));
		// Called from the constructor, so an override runs before any subclass fields are
		// initialised.
		registerDefaultActions2();
	}

	protected void registerDefaultActions2()
	{
		// Registers the ItemProvider report with both the delivery note and the screen table
		// enabled.
		registerAction(createEmptyAction(), true, true);
	}

	protected void registerAction(BaseReport action, boolean allowDeliveryNote,
			boolean allowScreen)
	{
		// One InvoiceEmail instance is shared by both lists of the first report group.
		InvoiceEmail mail = new InvoiceEmail(source.getSource());
		List allActions = new ArrayList();
		List singleActions = new ArrayList();
		singleActions.add(action);
		singleActions.add(mail);
		if (allowDeliveryNote)
			singleActions.add(new DeliveryNoteReport(source));
		// The screen table goes into both lists, while the delivery note report goes only into the
		// single-action list.
		if (allowScreen)
		{
			ViewSource table = new ViewSource(source);
			singleActions.add(table);
			allActions.add(table);
		}
		// Order in the single-action array: the given action, email, then the delivery note and
		// the table when allowed; for example, with both flags false it holds just the action and
		// email.
		BaseReport[] singleActionArray = ((BaseReport[]) singleActions
				.toArray(new BaseReport[0]));
		allActions.add(mail);
		Document document = source.getBookInstance();
		ReportGroup menu1 = ReportGroup.of(document, allActions,
				singleActionArray);
		// The second group is built from the selection report alone plus a list of the given
		// action, the selection report and, when allowed, the delivery-note selection from
		// SelectedTransactions.create.
		SelectedTransactions selected = new SelectedTransactions(source);
		List allActions2 = new ArrayList();
		allActions2.add(action);
		allActions2.add(selected);
		if (allowDeliveryNote)
			allActions2.add(SelectedTransactions.create(source));
		ReportGroup menu2 = new ReportGroup(document,
				Arrays.asList(new BaseReport[] { selected }), allActions2);
		LedgerModel base = source.getSource();
		// Apply the current selection once, then follow later changes
		Listener2 listener = new ChoiceListener(this, base, menu2, menu1);
		listener.onEvent(null);
		base.getNotifier().addListener(listener);
	}

	private BaseReport createEmptyAction()
	{
		return new ItemProvider(this);
	}

	private InvoiceListingBase createAllocateAction(Notifier model)
	{
		return new AllocateCreditAction(this, "Allocate Selected Credit", model);
	}

	private InvoiceListingBase createRefundAction(Notifier model)
	{
		return new RefundAction(this, "Refund For Selected Credit", model);
	}

	private SelectionAction createInvoiceForQuoteAction(Notifier model)
	{
		// Starts with an empty label, unlike the other selection actions.
		return new CopyToInvoiceAction(this, "", model);
	}

	private InvoiceListingBase createPaymentAction(Notifier model)
	{
		return new PaymentForSelectedInvoiceAction(this,
				"Payment For Selected Invoice", model);
	}

	private InvoiceListingBase createShowRelatedAction(Notifier model)
	{
		return new ShowRelatedAction(this, "Show Related &Transactions", model);
	}

	/**
	 * Looks up the dialog registry for the window type within this journal's book; the payment
	 * action builds its dialog from the result.
	 */
	protected DialogRegistry findForType(Class windowType)
	{
		Document document = source.getBookInstance();
		return app.dialogFor(document, windowType);
	}

	public JournalModel getSource()
	{
		return source;
	}

	@Override
	public String getTitle()
	{
		// The title comes from the source name, while getHeading reuses the journal title that was
		// also passed to the panel at construction.
		return source.getSourceName();
	}

	public String getHeading()
	{
		return source.getTitle();
	}

	@Override
	public Notifier createModel()
	{
		return source.getChanges();
	}

	@Override
	public void clear()
	{
		// Clearing empties the journal's tracked changes, the same changes that createModel
		// exposes.
		source.clearChanges();
	}

	@Override
	public Matcher2 createSelectionState()
	{
		return new ReportViewKey(source);
	}

	public Matcher2 createView(String label, String resultName,
			List searchFields)
	{
		// View criteria always start from the ALL_TRANSACTIONS filter, with the caller's label,
		// result name and search fields.
		ColumnSet columns = source.createCriteria(
				TransactionListFilter.ALL_TRANSACTIONS, label, resultName,
				true, searchFields);
		return new ReportViewKey(source, columns);
	}

	final LedgerEntity getDocument()
	{
		// Returns whichever item the ledger model currently has selected.
		return source.getSource().getSelectedItem();
	}
}
