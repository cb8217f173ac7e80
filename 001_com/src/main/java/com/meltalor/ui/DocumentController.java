/*
 * Keeps at most one open document session and hands out that session's panels, views and editing
 * models to the user interface. open and close swap the session, move a session listener onto it
 * and then notify change listeners, so anything listening can re-read isOpen and the getters. File
 * opening, closing and creation go through FileActions, which receive this controller. Panel
 * getters return null while nothing is open, whereas the model factories throw
 * IllegalStateException, and a few accessors use the session without checking. The VAT liability
 * check asks the user before writing a correcting batch.
 */
package com.meltalor.ui;

import java.io.IOException;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatCorrectionBuilder;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.document.SelectionActions;
import com.meltalor.documents.DocumentType;
import com.meltalor.a.editors.AccountRowsModel;
import com.meltalor.a.editors.ChangeNotifier;
import com.meltalor.a.editors.DocumentNumberingSettings;
import com.meltalor.a.editors.DuePaymentsPrompt;
import com.meltalor.a.editors.EuVatRefundNotice;
import com.meltalor.a.editors.JobModel;
import com.meltalor.a.editors.PageEditor;
import com.meltalor.a.editors.YearEndDateModel;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.reports.AccountsMenu;
import com.meltalor.reports.ContactMenu;
import com.meltalor.reports.HomePanel;
import com.meltalor.reports.ReportsPanel;
import com.meltalor.reports.UserActivityMenu;
import com.meltalor.a.transactions.PrintableListScreen;
import com.meltalor.a.transactions.SupplierTransactionsView;
import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.SystemClock;
import com.meltalor.util.io.LineBreakConstants;

/**
 * Holds the currently open document and gives access to its views, models
 * and file operations.
 */
public class DocumentController {

    // The open document, or null
    private OpenDocument session;

    /**
     * Fired with no payload after every open and after every close that actually removed a
     * session.
     */
    ListenerSet changeListeners = new ListenerSet();

    private final String title;

    public final QuoteController menuFactory;

    private final ActiveBookHolder activeBookHolder;

    private final CommandMenu commandMenu;

    private final ContextConfig context;

    /**
     * A single listener instance, so the same object added in open is the one removed in close.
     */
    private final Listener2 sessionListener = new SessionListener(this);

    public DocumentController(String title, ContextConfig context) {
        Validate.notNull(title);
        Validate.notNull(context);
        // The context is checked before anything is stored; the three helpers below receive this
        // controller while no document is open yet.
        context.validateComponents();
        this.context = context;
        this.title = title;
        this.menuFactory = new QuoteController(this);
        this.commandMenu = new CommandMenu(this);
        this.activeBookHolder = new ActiveBookHolder(this);
    }

    public String getWindowTitle() {
        // A document named books gives the title "books - Ledger Desk"; with none open, only the
        // program name.
        return isOpen() ? session.getDocumentName() + " - Ledger Desk" : "Ledger Desk";
    }

    void open(DocumentSession document) {
        // The new session is stored before listeners are told, so they already see isOpen true.
        this.session = new OpenDocument(document, context);
        session.getListeners().addListener(sessionListener);
        this.changeListeners.fireEmpty();
    }

    public boolean isOpen() {
        return this.session != null;
    }

    void close() {
        if (!isOpen()) {
            return;
        }

        // The listener is removed and the session disposed before the field is cleared; change
        // listeners run last and see isOpen false.
        session.getListeners().removeListener(sessionListener);
        session.dispose();
        session = null;

        changeListeners.fireEmpty();
    }

    // A set of methods to access the open session data.
    public HomePanel getHomePanel()
    {
        // Like the other panel getters, yields null when no document is open.
        return session == null ? null : session.homePanel;
    }

    public AccountsMenu getAccountsMenu()
    {
        return session == null ? null : session.accountsMenu;
    }

    public ReportsPanel getReportsMenu()
    {
        return session == null ? null : session.reportsMenu;
    }

    public TransactionsView getTransactionsView()
    {
        return session == null ? null : session.transactionsView;
    }

    public PrintableListScreen getPrintableList()
    {
        return session == null ? null : session.printableList;
    }

    public SupplierTransactionsView getSalesTransactions()
    {
        return session == null ? null : session.salesTransactions;
    }

    public ContactMenu getCustomerMenu()
    {
        return session == null ? null : session.customerMenu;
    }

    public SupplierTransactionsView getPurchaseTransactions() {
        return session == null ? null : session.purchaseTransactions;
    }

    public ContactMenu getSupplierMenu() {
        return session == null ? null : session.supplierMenu;
    }

    public UserActivityMenu getActivityMenu() {
        return session == null ? null : session.activityMenu;
    }

    public AbstractPanel getCurrentPanel()
    {
        return session == null ? null : session.getCurrentPanel();
    }

    public void show(AbstractPanel panel) {
        Validate.notNull(panel);
        // Validate throws IllegalArgumentException for a null panel or when nothing is open.
        Validate.isTrue(isOpen());
        session.openDocument(panel);
    }

    public JournalEntryRef getContactDetails() {
        // No open check here: with no document open this throws NullPointerException, so callers
        // must have one open.
        return session.document.getCompanyInfo();
    }

    /** The same company details the Contact Details dialog edits, as the logo dialog reads them. */
    public JournalEntryRef getSettings() {
        return getContactDetails();
    }

    public void addChangeListener(Listener2 listener) {
        changeListeners.addListener(listener);
    }

    public void removeChangeListener(Listener2 listener) {
        changeListeners.removeListener(listener);
    }

    public void openFile(String path, UserPrompts prompts) throws MessageException, IOException
    {
        FileActions.openFile(this, path, prompts);
    }

    public void closeFile(UserPrompts prompts)
    {
        FileActions.closeFile(this, prompts);
    }

    public void createFile(String path, Company company, UserPrompts prompts)
        throws MessageException, IOException
    {
        FileActions.createFile(path, company, this, prompts);
    }

    public OpenDocument getOpenDocument() {
        return session;
    }

    public AccountRowsModel getAccountRows() {
        if (!isOpen()) {
            throw new IllegalStateException();
        }

        // Each call builds a fresh model over a context created for the open document.
        return new AccountRowsModel(context.createContext(session.document));
    }

    public YearEndDateModel getYearEndDateModel() {
        if (!isOpen()) {
            throw new IllegalStateException();
        }

        return new YearEndDateModel(session.document);
    }

    public DocumentNumberingSettings getNumberingSettings() {
        if (!isOpen()) {
            throw new IllegalStateException();
        }

        return new DocumentNumberingSettings(session.document.getNumbering());
    }

    public JobModel getJobModel() {
        if (!isOpen()) {
            throw new IllegalStateException();
        }

        SelectionActions selectionActions = session.document.getSelectionActions();
        Job job = selectionActions.getSelection();
        JobModel result = new JobModel(session.document.getTransactionActions(), job, context.dialogs, context.handlers.getHandler(JobEdit.class), true);
        // Each call attaches a new JobSelectionListener to the new model's payee change event,
        // tied to the same selection actions.
        result.getPayeeChanged().addListener(new JobSelectionListener(this, selectionActions));
        return result;    
    }

    public void setFlagged(boolean flagged) {
        if (!isOpen()) {
            throw new IllegalStateException();
        }        

        // Writes the selection flag that isLastEnteredDate reads back.
        session.document.getSelectionActions().setFlag(flagged);
    }

    public DocumentSession getDocument() {
        return session.document;
    }

    public String getTitle() {
        return title;
    }

    public ActiveBookHolder getStatusModel() {
        return activeBookHolder;
    }

    public CommandMenu getCommandMenu() {
        return commandMenu;
    }

    public FileResolver getRecentFiles() {
        return context.recentFiles;
    }

	public void runAudit() {
		// Nothing is shown when findDue finds nothing due; otherwise the handler registered for
		// DuePaymentsPrompt shows it.
		DuePaymentsPrompt prompt = DuePaymentsPrompt.findDue(getDocument());
		if (prompt == null) {
			return;
		}
		context.handlers.getHandler(DuePaymentsPrompt.class).show(prompt);
	}

	public void runFooter() {
		// Same pattern as runAudit, keyed by EuVatRefundNotice.
		EuVatRefundNotice notice = EuVatRefundNotice.create(getDocument());
		if (notice == null) {
			return;
		}
		context.handlers.getHandler(EuVatRefundNotice.class).show(notice);
	}

	public PageEditor createInvoiceEditor() {
		if (!isOpen()) {
			throw new IllegalStateException();
		}

		// The handler is looked up under the ChangeNotifier key and passed to the invoice editor.
		HandlerFactory handlers = context.handlers.getHandler(ChangeNotifier.class);
		return PageEditor.create(session.document, context.dialogs, DocumentType.INVOICE, handlers);
	}

	public boolean isLastEnteredDate() {
		if (!isOpen()) {
			throw new IllegalStateException();
		}

		return session.document.getSelectionActions().isFlagged();
	}

	public void checkVatLiability() {
		DocumentSession document = getDocument();
		// Nothing happens unless the calculator finds an adjustment to make, and again nothing if
		// the user declines.
		VatCorrectionBuilder calculator = new VatCorrectionBuilder(document.getDocument());
		if (!calculator.hasAdjustment()) {
			return;
		}

		String message = "Please Note: This file contains Flat Rate VAT"+ LineBreakConstants.lineSeparator + 
			"transactions which do not correctly record" + LineBreakConstants.lineSeparator + 
			"the VAT liability." + LineBreakConstants.lineSeparator + 
			LineBreakConstants.lineSeparator + 
			"Would you like to record an adjustment to" + LineBreakConstants.lineSeparator + 
			"correct this problem? (Recommended)";
		boolean consent = context.dialogs.confirm(message, "VAT Liability Problem");
		if (!consent) {
			return;
		}

		// The next general transaction number is fetched only after consent. It is then used for a
		// batch dated today holding the calculator's lines and correction, and shown in the
		// closing message.
		String number = document.getNumbering().getNextNumber(TransactionType.GENERAL_TXN);
		document.getAccountStore().createBatch(calculator.getAdjustmentLines(), SystemClock.currentLocalDate(),
			"VAT Adjustment", number, calculator.buildCorrection(), null);
		context.dialogs.inform("VAT Adjustment transaction " + number + " created successfully", "VAT Adjustment");
	}
}
