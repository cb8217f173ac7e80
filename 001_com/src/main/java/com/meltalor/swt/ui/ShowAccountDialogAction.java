/*
 * Turns the New Business File dialog into a saved company file. doOk reads the details panel and
 * asks for a save path. It then builds a Company in memory with createCompany and passes it to
 * createFile. createFile runs window.app.createFile under a modal progress dialog and, if a
 * document is open afterwards, records it in the default directory and the recent-file list. open
 * must build the shell before setting its text and images, because a JFace window has no shell
 * until create() runs.
 */
package com.meltalor.swt.ui;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.DateResolver;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DisplayFlags;
import com.meltalor.invoicing.EditHistory;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.JournalService;
import com.meltalor.invoicing.StringSet;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.invoicing.TransactionFactory;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.swt.dialogs.NewBusinessDialog;
import com.meltalor.ui.Formats;
import com.meltalor.ui.MessageException;
import com.meltalor.util.SystemClock;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * File > New Business File (RunAction): the details that NewBusinessDialog asks for, then where to
 * save. The new company (the ledger's root accounts and one account for each default role) is
 * created and opened through DocumentController.createFile.
 */
class ShowAccountDialogAction extends NewBusinessDialog {

    final RunAction owner;

    ShowAccountDialogAction(RunAction owner) {
        super(owner.window.getShell());
        this.owner = owner;
    }

    /**
     * Shows the dialog on the main window's display; returns the dialog's return code.
     */
    public int open(Display display) {
        // Builds the shell now so the getShell() calls below have a shell to work on; open() then
        // reuses it.
        create();
        getShell().setText("New Business File");
        // Gives the dialog the same window icons as the main window.
        getShell().setImages(owner.window.getShell().getImages());
        setTitle("Create a New Business File");
        setMessage("Enter the details of the business and the start of its financial year.");
        return open();
    }

    @Override
    protected void doOk() {
        ContactDetails details = new ContactDetails();
        details.setName(detailsPanel.businessName.getText().trim());
        details.setAddress(detailsPanel.address.getText());
        details.setPhone(detailsPanel.phone.getText());
        details.setFax(detailsPanel.fax.getText());
        details.setEmail(detailsPanel.email.getText());
        details.setNotes(detailsPanel.notes);
        details.setKind(detailsPanel.getBusinessType(), detailsPanel.getCompanyNumber());
        details.setTaxInfo(detailsPanel.getVatDetails());
        // The year start is read before the save dialog appears, so the date text is parsed even
        // when the user then cancels.
        CalendarDate yearStart = Formats.parseDate(detailsPanel.financialYearPicker.getText());

        // A cancelled file dialog leaves this dialog open.
        String path = WidgetUtils.chooseFile(getShell(), SWT.SAVE, details.getName() + ".slr",
            "Save New Business File");
        if (path == null) {
            return;
        }
        // The parent's OK handling runs only once a path is known. The company is built and
        // written after it.
        super.doOk();
        // createCompany runs first, so the whole Company exists before the progress dialog opens.
        createFile(path, createCompany(details, yearStart));
    }

    private void createFile(final String path, final Company company) {
        final MainWindow window = owner.window;
        final ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
        try {
            // fork=false runs the work on the UI thread and cancelable=false shows no cancel
            // button, so the user cannot interrupt the creation.
            dialog.run(false, false, new IRunnableWithProgress() {
                public void run(IProgressMonitor pm) throws InvocationTargetException {
                    try {
                        window.app.createFile(path, company, new SwtProgressReporter(dialog.getShell(), pm));
                    } catch (MessageException e) {
                        // run may throw only InvocationTargetException or InterruptedException, so
                        // the checked failures are wrapped here and unwrapped in the catch below.
                        throw new InvocationTargetException(e);
                    } catch (IOException e) {
                        throw new InvocationTargetException(e);
                    }
                }
            });
        } catch (InvocationTargetException e) {
            // A MessageException carries a message meant for the user. It is shown in an error box
            // and the method stops before the recent-file updates.
            if (e.getTargetException() instanceof MessageException) {
                WidgetUtils.showError(window.getShell(), (MessageException) e.getTargetException());
                return;
            }
            // Any other cause, such as an IOException, leaves as an unchecked exception.
            throw new RuntimeException(e.getTargetException());
        } catch (InterruptedException e) {
            return;
        }
        // The recent-file bookkeeping runs only when the app reports an open document, and it uses
        // the document's file rather than the chosen path string.
        if (window.app.isOpen()) {
            File file = window.app.getDocument().getFile();
            WidgetUtils.setDefaultDirectory(file.getParent());
            // The recent entry is filed under the company name taken from the details, with the
            // file's parent folder also becoming the default directory.
            RecentFiles.addRecentFile(company.getName(), file);
            window.refreshRecentFiles();
        }
    }

    /**
     * A company with no transactions: the default ledger (root, balancing and earnings accounts),
     * an account for each default role, default numbering and layouts, and the financial year
     * starting at yearStart.
     */
    static Company createCompany(ContactDetails details, CalendarDate yearStart) {
        // The default ledger supplies the classification roots that addAccount hangs each new
        // account under.
        Ledger ledger = Ledger.createDefault();
        // Maps each DefaultAccount role to its account. The bank account fills two roles, so the
        // map ends with 11 keys for 10 accounts.
        Map roles = new HashMap();
        MoneyAccount bank = addAccount(ledger, Classification.ASSET, "Bank Account");
        roles.put(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT, bank);
        roles.put(DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT, bank);
        roles.put(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES,
            addAccount(ledger, Classification.ASSET, "Accounts Receivable"));
        roles.put(DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES,
            addAccount(ledger, Classification.LIABILITY, "Accounts Payable"));
        roles.put(DefaultAccount.TAX_LIABILITY, addAccount(ledger, Classification.LIABILITY, "VAT Liability"));
        roles.put(DefaultAccount.RETAINED_EARNINGS_ACCOUNT,
            addAccount(ledger, Classification.EQUITY, "Retained Earnings"));
        roles.put(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES, addAccount(ledger, Classification.INCOME, "Sales"));
        roles.put(DefaultAccount.DEFAULT_BANK_INTEREST, addAccount(ledger, Classification.INCOME, "Bank Interest"));
        // The flat-rate VAT income account is made by addVatGainAccount rather than addAccount,
        // but it still takes a freshly allocated id.
        roles.put(DefaultAccount.VAT_FLAT_RATE_INCOME, ledger.addVatGainAccount(ledger.allocateId()));
        roles.put(DefaultAccount.DEFAULT_BANK_FEES, addAccount(ledger, Classification.EXPENSE, "Bank Fees"));
        roles.put(DefaultAccount.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE,
            addAccount(ledger, Classification.EXPENSE, "General Expenses"));

        JobManager jobs = new JobManager();
        // The register receives the financial year start chosen in the dialog.
        TransactionRegister register = new TransactionRegister(ledger, jobs, 1, yearStart);
        DocumentNumbers numbering = new DocumentNumbers();
        ContactBook contacts = new ContactBook();
        NamedItemList terms = new NamedItemList();
        // numbering, contacts, register and terms are single instances handed to several services
        // below, so those services share one set of state.
        TransactionService service = new TransactionService(ledger, register, contacts, numbering, terms);
        // The mappings are built only after every role has been put into the map.
        AccountMappings mappings = new AccountMappings(ledger, roles);
        EditHistory history = new EditHistory();
        // The same instant is passed for both date arguments of the Company.
        Date now = SystemClock.now();
        return new Company(ledger, register, new JournalService(register, numbering), contacts,
            details, new TaxCodeRegistry(), new TransactionFactory(numbering, register, contacts),
            service, mappings, new TransactionManager(register, service, numbering), numbering,
            new YearEndBuilder(ledger, register, mappings), new StringSet(), history, terms, null,
            new ChangeTracker(ledger), null, 0, new DisplayFlags(), now, now, new HashSet(),
            DocumentTemplates.createDefault(), jobs, new DateResolver(jobs, history));
    }

    /**
     * Each account gets a new id from the ledger, sits under the root of its classification and
     * opens with a zero balance.
     */
    private static MoneyAccount addAccount(Ledger ledger, Classification classification, String name) {
        return ledger.addMoneyAccount(ledger.allocateId(), name, ledger.getRoot(classification), Amount.ZERO);
    }
}
