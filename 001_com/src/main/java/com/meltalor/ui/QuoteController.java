/*
 * Creates every main-window action for one document controller once, at construction, and exposes
 * each under two public final fields. Each action gets this controller, and most also get the
 * host, through which they reach the open document. The New menu and Tools actions carry a label
 * and an icon; undo and redo are built from the controller alone.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;
import com.meltalor.actions.ObservableAction;

public class QuoteController {

	/**
	 * Set before any action is built, because the create methods read this field rather than the
	 * constructor argument.
	 */
	final DocumentController host;
	
	public final Action2 
		invoiceAction,
		creditNoteAction,
		quoteAction,
		generalTransactionAction,
		customerAction,
		supplierAction,
		accountGroupAction, accountAction, moneyPaidOutAction, moneyReceivedAction, undoAction, redoAction, forwardAction, backAction, homeAction, reconcileAction, prepareVatAction;

	/**
	 * The same actions under the names the main window's menus and tool bars use: the New menu in
	 * menu order (six transactions, then four contacts and accounts), Edit, Tools and navigation.
	 */
	public final Action2
		firstNewCommand, secondNewCommand, thirdNewCommand, fourthNewCommand, fifthNewCommand,
		sixthNewCommand, seventhNewCommand, eighthNewCommand, ninthNewCommand, tenthNewCommand,
		firstEditCommand, secondEditCommand, firstToolsCommand, secondToolsCommand,
		home, back, forward;
	
	QuoteController(DocumentController host) {
		this.host = host;
		reconcileAction = new ReconcileAction(this, "Reconcile Bank Statement...", ImageResource.RECONCILE, host);
		prepareVatAction = new NewVatReturnAction(this, "Prepare VAT Return...", ImageResource.TAX_CODE, host);
		invoiceAction = new NewInvoiceAction(this, "Invoice", ImageResource.INVOICE, host);
		quoteAction = new NewQuoteItem(this, "Quote", ImageResource.QUOTE, host);
		creditNoteAction = new NewCreditNoteAction(this, "Credit Note", ImageResource.CREDIT_NOTE, host);
		generalTransactionAction = new NewGeneralTransactionAction(this, "General Transaction", ImageResource.GENERAL_TRANSACTION, host);
		moneyReceivedAction = new NewMoneyInAction(this, "Money Received", ImageResource.MONEY_IN, host);
		moneyPaidOutAction = new EntryCommand(this, "Money Paid Out", ImageResource.MONEY_OUT, host);
		customerAction = new NewContactAction2(this, "Customer", ImageResource.CUSTOMER, host);
		supplierAction = new NewContactAction(this, "Supplier", ImageResource.SUPPLIER, host);
		// Account Group and Account both use the ASSET icon; only the lookup class differs.
		accountGroupAction = new NewAccountLookup(this, "Account Group", ImageResource.ASSET, host);
		accountAction = new NewDetailedAccountLookup(this, "Account", ImageResource.ASSET, host); 
		// Undo and redo need only this controller; the navigation actions are made by helper
		// methods that also pass the host.
		undoAction = createUndoAction();
		redoAction = createRedoAction();
		forwardAction = createForwardAction();
		backAction = createBackAction();
		homeAction = createHomeAction();
		// Each alias is assigned only after its source action exists, since these lines copy
		// references and a null copied here would stay null.
		firstNewCommand = invoiceAction;
		secondNewCommand = quoteAction;
		thirdNewCommand = creditNoteAction;
		fourthNewCommand = generalTransactionAction;
		fifthNewCommand = moneyReceivedAction;
		sixthNewCommand = moneyPaidOutAction;
		seventhNewCommand = customerAction;
		eighthNewCommand = supplierAction;
		ninthNewCommand = accountGroupAction;
		tenthNewCommand = accountAction;
		firstEditCommand = undoAction;
		secondEditCommand = redoAction;
		firstToolsCommand = reconcileAction;
		secondToolsCommand = prepareVatAction;
		home = homeAction;
		back = backAction;
		forward = forwardAction;
	}
	
	private Action2 createHomeAction() {
		return new HomeAction(this, "Home", host);
	}

	private ObservableAction createForwardAction() {
		// The ampersand in these labels marks the mnemonic letter in SWT menus.
		return new ForwardAction(this, "&Forward", host);
	}
	
	private ObservableAction createBackAction() {
		return new BackAction(this, "&Back", host);
	}
	
	private ActiveSelectionBase createUndoAction() {
		return new UndoAction(this);
	}

	private ActiveSelectionBase createRedoAction() {
		return new RedoAction(this);
	}

}
