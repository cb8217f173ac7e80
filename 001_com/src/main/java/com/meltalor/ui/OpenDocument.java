/*
 * Holds one open document: its session, the main views built from a shared context, the current
 * panel and a command history of panel changes. The constructor builds the views, the models
 * created for them share changeLog, and the second block of fields points at the same objects.
 * Panel changes are recorded in the history rather than applied directly; show then refreshes the
 * old panel, switches, and notifies undo listeners.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.ChangeListener;
import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.reports.AccountsMenu;
import com.meltalor.reports.ContactMenu;
import com.meltalor.reports.HomePanel;
import com.meltalor.reports.PairedItem;
import com.meltalor.reports.ReportsPanel;
import com.meltalor.reports.UserActivityMenu;
import com.meltalor.a.transactions.AccountActivityLedger;
import com.meltalor.a.transactions.PrintableListScreen;
import com.meltalor.a.transactions.RegisterDataModel;
import com.meltalor.a.transactions.SupplierTransactionsView;
import com.meltalor.ledger.TransactionsListModel;
import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

public class OpenDocument {
	
	final DocumentSession company;
	final HomePanel reportBuilder;

	final AccountsMenu statementView;
	final TransactionsView transactionBook;
	final SupplierTransactionsView customerLedger; 
	final PrintableListScreen allocationBook;
	final ContactMenu customerContacts;
	final SupplierTransactionsView supplierLedger;
	final ContactMenu supplierContacts;
	final ReportsPanel accountTree;
	final UserActivityMenu balanceView;
	final UndoHistory commands;
	/**
	 * The same document and views under the names DocumentController reads.
	 */
	final DocumentSession document;
	final HomePanel homePanel;
	final AccountsMenu accountsMenu;
	final TransactionsView transactionsView;
	final PrintableListScreen printableList;
	final SupplierTransactionsView salesTransactions;
	final ContactMenu customerMenu;
	final SupplierTransactionsView purchaseTransactions;
	final ContactMenu supplierMenu;
	final ReportsPanel reportsMenu;
	final UserActivityMenu activityMenu;
	/**
	 * Set by setDocument and cleared by dispose.
	 */
	private AbstractPanel current;
	/**
	 * Fired with an empty event each time the current panel changes; it is exposed through both
	 * getUndoList and getListeners.
	 */
	private ListenerSet undoList = new ListenerSet();
	
    /**
     * Handed to every model built below, and fired empty by clearHistory.
     */
    private ListenerSet changeLog = new ListenerSet();

	/**
	 * A null session or context throws IllegalArgumentException before anything is built.
	 */
	public OpenDocument(DocumentSession session, ContextConfig context) {
		Validate.notNull(session);
		Validate.notNull(context);
		company = session;
		// The callbacks and change listener are placed in the context before any view is built
		// from it, so the views created below receive a context that already holds them.
		context.callbacks = createCallback();
		context.database = createEventHandler();
		statementView = createAccountsMenu(context);
		transactionBook = createTransactionView(context); 
		allocationBook = createJournal(context);
		customerLedger = createDocumentList(context, ContactType.CUSTOMER); 
		supplierLedger = createDocumentList(context, ContactType.SUPPLIER); 
		balanceView = createActivityMenu(context);
		customerContacts = createContactView(context, ContactType.CUSTOMER); 
		supplierContacts = createContactView(context, ContactType.SUPPLIER); 
		accountTree = createReportsPanel(context);
		reportBuilder = new HomePanel(session, context);
		// Created only after the home panel exists, since its first entry pairs this document with
		// that panel.
		commands = new UndoHistory(new PairedItem(this, reportBuilder));
		document = company;
		homePanel = reportBuilder;
		accountsMenu = statementView;
		transactionsView = transactionBook;
		printableList = allocationBook;
		salesTransactions = customerLedger;
		customerMenu = customerContacts;
		purchaseTransactions = supplierLedger;
		supplierMenu = supplierContacts;
		reportsMenu = accountTree;
		activityMenu = balanceView;
	}
	
	private SelectionCallback createCallback() {
		return new StartupMessageData(this);
	}

	private ReportsPanel createReportsPanel(ContextConfig context) {
		return new ReportsPanel(company, context);
	}

	private ContactMenu createContactView(ContextConfig context, ContactType type) {
		TransactionSelectionModel contacts = new TransactionSelectionModel(company, type, changeLog);
		return new ContactMenu(contacts, context);
	}

	private UserActivityMenu createActivityMenu(ContextConfig context) {
		TransactionTableModel model = new TransactionTableModel(company, changeLog);
		return new UserActivityMenu(model, context);
	}

	private SupplierTransactionsView createDocumentList(ContextConfig context,
			ContactType type) {
		RegisterDataModel list = new RegisterDataModel(getSession(context), type, changeLog);
		return new SupplierTransactionsView(list, context);
	}

	private PrintableListScreen createJournal(ContextConfig context) {
		AccountActivityLedger ledger = new AccountActivityLedger(getSession(context), changeLog);
		return new PrintableListScreen(ledger, context);
	}

	private TransactionsView createTransactionView(ContextConfig context) {
		TransactionsListModel register = new TransactionsListModel(getSession(context), getSession(context).session, changeLog); 
		return new TransactionsView(register, context);
	}

	private AccountsMenu createAccountsMenu(ContextConfig context) {
		AccountTreeModel chart = new AccountTreeModel(company, changeLog);
		return new AccountsMenu(chart, context);
	}

	private ChangeListener createEventHandler() {
		return new EditCommandFactory(this);
	}

	public ListenerRegistry getUndoList() {
		return undoList;
	}
	
	public String getFileName() {
		return company.getDocumentFilePath();
	}

	public void setDocument(AbstractPanel document) {
		if (current != null) {
			// The outgoing panel is refreshed before it is replaced; when there is no current
			// panel, this step is skipped.
			current.refresh();
		}
		this.current = document;
		// Undo listeners hear of every switch, including one to the same panel or to null.
		undoList.fireEmpty();
	}
	
	public void clearHistory() {
		// Fires an empty event on changeLog, which every model built in the constructor was given.
		changeLog.fireEmpty();
	}
	
	public AbstractPanel getDocument() {
		return current;
	}
	
	public void openDocument(AbstractPanel next) {
		// Asking for the panel already shown records nothing, so the history gets no duplicate
		// step.
		if (next == current) return;
		PairedItem command = new PairedItem(this, next);
		commands.record(command);
	}
	
	public ListenerRegistry getListeners() {
		return getUndoList();
	}

	public String getDocumentName() {
		return getFileName();
	}

	public AbstractPanel getCurrentPanel() {
		return getDocument();
	}

	/**
	 * Makes the panel current without recording it; the history's states call this when they are
	 * applied.
	 */
	public void show(AbstractPanel panel) {
		setDocument(panel);
	}

	/**
	 * Called when the document is closed: no panel is current any more.
	 */
	public void dispose() {
		// Unlike setDocument, this neither refreshes the old panel nor fires the undo listeners.
		current = null;
	}

	private ServiceBinder getSession(ContextConfig context) {
		// Each call asks the context for a binder; nothing is cached in this class.
		return context.createContext(company);
	}
	
}
