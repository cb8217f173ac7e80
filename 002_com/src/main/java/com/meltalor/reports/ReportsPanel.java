/*
 * Panel that lists the application's reports, tracks which one is selected along with its
 * parameter, and builds that report's output and page setup. selectReport sends a command through
 * the context callbacks. applySelection stores the parameter, records the report and calls
 * refreshSelection. refreshSelection rebuilds reportSpec from the company document and fires
 * changeNotifier, the same source given to the configure and refresh actions. Rows of a built
 * report can carry a source key, and openLink turns that key into the matching editor or a
 * deleted-item error.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Bill;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.report.RowType;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.ReportRow;
import com.meltalor.report2.RowSource;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ChangeObserver;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.actions.EditTransactionAction;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.a.editors.DateFieldGroup;
import com.meltalor.a.editors.DatePeriodEditor;
import com.meltalor.a.editors.GroupingSetting;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.MoneyEntryFactory;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.TransactionEditor;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.report.AutoWidthTableReport;
import com.meltalor.report.LayoutSelection;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import app.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.Validate;

public class ReportsPanel extends AbstractPanel {
   /**
    * Built during field initialisation, before the constructor body assigns company. createReports
    * adds 19 reports in a fixed order.
    */
   private final List reports = createReports();
   /**
    * Null means no report is selected. It is package-private so that the configure and refresh
    * actions can read it.
    */
   CachedReport selectedReport = null;
   /**
    * Output of the selected report; refreshSelection rebuilds it and sets it to null whenever
    * nothing is selected.
    */
   ReportBase reportSpec = null;
   /**
    * Given to both the configure and refresh actions, and fired after every refreshSelection.
    */
   private ListenerSet changeNotifier = new ListenerSet();
   /**
    * Created once in the constructor and applied each time a report is selected.
    */
   private final LayoutSelection pageSetup;
   final DocumentSession company;

   public ReportsPanel(DocumentSession company, ContextConfig setup) {
      super(setup, "Reports", ImageResource.REPORT);

      Validate.notNull(company);

      // The setup is checked for handlers of these editor types before the panel registers its own
      // actions.
      setup.handlers.requireAll(DateFieldGroup.class, DatePeriodEditor.class, GroupingSetting.class, AccountEditModel.class);

      this.company = company;

      putAction(ActionKey.EDIT, createConfigureAction());
      putAction(ActionKey.REFRESH_REPORT, createRefreshAction());

      // PRINT and EXPORT_TO_XLS replace the default actions the base panel registered under those
      // commands.
      putAction(ActionKey.PRINT, new ProfitLossMenuItem(PrintExportOption.PRINT, setup));
      putAction(ActionKey.EXPORT_TO_XLS, new ProfitLossMenuItem(PrintExportOption.EXPORT_TO_XLS, setup));

      // Created only after company is assigned, because the layout selection is built for the
      // company.
      pageSetup = createPageSetup();
   }

   private LayoutSelection createPageSetup() {
      AutoWidthTableReport primaryLayout = createLayout(true);
      AutoWidthTableReport alternateLayout = createLayout(false);

      // Both layouts come from createLayout and differ only in the primary flag. The primary
      // layout is passed twice, followed by the alternate.
      LayoutSelection pageSetup = LayoutSelection.forLayouts(this.company, primaryLayout, primaryLayout, alternateLayout);

      pageSetup.label = "Page orientation:";

      return pageSetup;
   }

   public AutoWidthTableReport createLayout(boolean primary) {
      return new DefaultTableOptions(this, primary);
   }

   private Action2 createRefreshAction() {
      return new RefreshAction(this, "Refresh", changeNotifier);
   }

   private Action2 createConfigureAction() {
      return new ConfigureAction(this, "Configur&e Report...", changeNotifier);
   }

   private List createReports() {
      ArrayList list = new ArrayList();

      list.add(createBalanceSheetSimple());
      list.add(createBalanceSheetMultipleDates());
      list.add(createNominalLedgerReport());

      list.add(createBalancesReport(ContactType.CUSTOMER));
      list.add(createContactBalanceReport(ContactType.CUSTOMER));
      list.add(createInvoiceSummaryReport(ContactType.CUSTOMER));
      list.add(createOutstandingReport(ContactType.CUSTOMER));

      list.add(new ProfitLossReport(ProfitLossType.SINGLE_PERIOD));
      list.add(new ProfitLossReport(ProfitLossType.MULTI_PERIOD));
      list.add(new ProfitLossReport(ProfitLossType.GROUP_BY_JOB));

      list.add(createOutstandingReport(ContactType.SUPPLIER));
      list.add(createInvoiceSummaryReport(ContactType.SUPPLIER));
      list.add(createBalancesReport(ContactType.SUPPLIER));
      list.add(createContactBalanceReport(ContactType.SUPPLIER));

      list.add(createTrialBalanceReport());
      list.add(createEcSalesReport());
      list.add(createVatReturnReport());

      list.add(createCisReport(ContactType.CUSTOMER));
      list.add(createCisReport(ContactType.SUPPLIER));

      return list;
   }

   private CachedReport createCisReport(ContactType contactType) {
      // Any contact type other than CUSTOMER gets the supplier wording.
      boolean isCustomer = contactType == ContactType.CUSTOMER;

      String title = isCustomer ? "CIS Deducted By Customers" : "CIS Deducted From Suppliers";
      String description = isCustomer ? "Shows the CIS deduction amounts on invoice payments" : "Shows the CIS deduction amounts on purchase invoice payments";
      // The default period is the last three months. The title key is "CIS_DEDUCTIONS_" followed
      // by the contact type's label, giving each contact type its own key.
      Period period = Period.last3Months();

      return new InvoiceRowType(this, title, description, false, ReportCategory.CIS, period,
         "CIS_DEDUCTIONS_" + contactType.label, contactType);
   }

   private CachedReport createInvoiceSummaryReport(ContactType contactType) {
      String title = (contactType == ContactType.CUSTOMER) ? "Invoice Summary" : "Purchase Invoice Summary";

      // The label is lower-cased with the English locale. For a label of "Customer", this gives
      // "Shows invoices grouped by customer for a particular period".
      String description = "Shows invoices grouped by " + contactType.label.toLowerCase(Locale.ENGLISH) + " for a particular period";

      // Customer and supplier versions get separate keys because the title key ends with the
      // contact type's label.
      return new ProfitLossSummaryReport(this, title, description, false, categoryFor(contactType), Period.thisMonth(), "INVOICE_SUMMARY_" + contactType.label, contactType);
   }

   private CachedReport createNominalLedgerReport() {
      return new ProfitLossDetailReport(this, "Nominal Ledger", "Shows transactions grouped by account for a particular period", false,
         ReportCategory.ACCOUNTING, Period.thisMonth(), "NOMINAL_LEDGER_REPORT_PARAM");
   }

   private CachedReport createTrialBalanceReport() {
      return new TrialBalanceReport("Trial Balance", "Shows the debit or credit balance for each postable account", ReportCategory.ACCOUNTING);
   }

   private CachedReport createContactBalanceReport(ContactType contactType) {
      return new SimpleReport(this, contactType.label + " Details", "Shows the balance and contact details for each " + contactType.label.toLowerCase(), categoryFor(contactType), contactType);
   }

   private ReportCategory categoryFor(ContactType contactType) {
      // Every contact type other than CUSTOMER maps to SUPPLIERS.
      return (contactType == ContactType.CUSTOMER) ? ReportCategory.CUSTOMERS : ReportCategory.SUPPLIERS;
   }

   private CachedReport createEcSalesReport() {
      return new VatFormReport(this, "EC Sales List Detail",
         "Shows transactions affecting the EC Sales List for a particular period");
   }

   private CachedReport createVatReturnReport() {
      return new BankEntryType(this, "VAT Return Detail",
         "Shows how the VAT100 return is calculated for a particular period");
   }

   private CachedReport createOutstandingReport(ContactType contactType) {
      // The invoice kind feeds both strings. For suppliers the title is "Outstanding Purchase
      // Invoices", and the kind is lower-cased in the description.
      String invoiceKind = (contactType == ContactType.CUSTOMER) ? "Invoices" : "Purchase Invoices";

      return new OverdueDescriptor(this, "Outstanding " + invoiceKind,
         "Groups outstanding " + invoiceKind.toLowerCase() + " by " + contactType.label.toLowerCase(Locale.ENGLISH) + " or days overdue", categoryFor(contactType), contactType);
   }

   private CachedReport createBalancesReport(ContactType contactType) {
      String title = contactType.label + " Balances";
      String description = "Shows a running total of the balance for each " + contactType.label.toLowerCase();

      // Each balances report defaults to this month and uses "CONTACT_BALANCE_" plus the label as
      // its key.
      return new CustomerDescriptor(this, title, description, false, categoryFor(contactType), Period.thisMonth(), "CONTACT_BALANCE_" + contactType.label, contactType);
   }

   private CachedReport createBalanceSheetMultipleDates() {
      // This differs from the simple balance sheet below only in passing true instead of false.
      return new BalanceSheetReport("Balance Sheet - Multiple Dates",
         "Compares the financial position of the business on two separate dates", true);
   }

   private CachedReport createBalanceSheetSimple() {
      return new BalanceSheetReport("Balance Sheet - Simple", "Snapshot of the current financial position of the business", false);
   }

   @Override
   public String getTitle() {
      // The report count fills {0}; with the list built above that is 19, giving "19 Reports".
      return formatMessage(this.reports.size(), "{0} Reports");
   }

   @Override
   public ListenerRegistry getChangeEvents() {
      // Each call returns a new ListenerSet rather than changeNotifier, which is exposed through
      // getChangeObservers.
      return new ListenerSet();
   }

   public List<CachedReport> getReports() {
      // The panel's own list is returned, so callers share it with the panel.
      return this.reports;
   }

   public CachedReport getSelectedReport() {
      return this.selectedReport;
   }

   public ReportBase getReportSpec() {
      return this.reportSpec;
   }

   public void selectReport(CachedReport report) {
      // The report's current value goes with it as the parameter, or null when the selection is
      // being cleared.
      selectReport(report, report == null ? null : report.getValue());
   }

   final void selectReport(CachedReport report, Object param) {
      // Nothing is applied here; the selection is handed as a command to the context callbacks.
      ContactCommand action = new ContactCommand(this, report, param);

      this.context.callbacks.onSelected(this, action);
   }

   final void refreshSelection() {
      // With no report selected, both the spec and the page options are cleared.
      if (this.selectedReport == null) {
         this.reportSpec = null;
         applyOptions((LayoutSelection) null);
      } else {
         // The spec is rebuilt from the current company document on every call, so a refresh
         // reflects changes made since the last build.
         this.reportSpec = this.selectedReport.createReport(this.company.getDocument());
         applyOptions(this.pageSetup);
      }

      // Fired in both branches, so listeners on changeNotifier also hear about a cleared
      // selection.
      this.changeNotifier.fireEmpty();
   }

   void applySelection(CachedReport selectedReport, Object param) {
      // Returns early when the same report with an equal parameter is already selected; for
      // example, reselecting a report with its current period does not rebuild it.
      if (isSelected(selectedReport, param)) {
         return;
      }

      if (selectedReport != null) {
         // The parameter is stored on the report before selection, so the rebuild below uses the
         // new value.
         selectedReport.setValue(param);
      }

      this.selectedReport = selectedReport;

      refreshSelection();
   }

   public boolean isSelected(CachedReport report, Object param) {
      if (report == null) {
         // A null report must come with a null parameter, or Validate throws.
         Validate.isTrue(param == null);

         return (this.selectedReport == null);
      }

      // The report is compared by identity and the parameter by equals, so param must be non-null
      // whenever a report is given.
      return ((this.selectedReport == report) && param.equals(this.selectedReport.getValue()));
   }

   public ListenerRegistry getChangeObservers() {
      return this.changeNotifier;
   }

   @Override
   public ChangeObserver getPermission() {
      // A new command is built from the current selection and its value on each call.
      return createReportAction(this.selectedReport);
   }

   private ContactCommand createReportAction(CachedReport report) {
      return new ContactCommand(this, report, report == null ? null : report.getValue());
   }

   public boolean canOpenLink(ReportRow row) {
      // Only rows with a source key can be opened.
      return (row.source != null);
   }

   public void openLink(ReportRow row) {
      if (!canOpenLink(row)) {
         // Callers must check canOpenLink first, because a row without a source is rejected here.
         throw new IllegalArgumentException();
      }

      RowSource key = row.source;

      // Each case looks the id up in the current document and shows an error dialog if the item is
      // gone, so a report built before a deletion shows an error instead of opening. Kinds not
      // listed fall through and do nothing.
      switch (key.kind) {
         case ACCOUNT_ACTIVITY:
         case ACCOUNT: {
            Account account = this.company.getDocument().getLedger().findAccount(key.id);

            if (account == null) {
               this.context.dialogs.showError("Account has been deleted", "Cannot Open Account");
            } else {
               // ACCOUNT_ACTIVITY opens the account over the row's from/to dates, while plain
               // ACCOUNT opens the account editor.
               if (key.kind == RowType.ACCOUNT_ACTIVITY) {
                  openAccountPeriod(account, key.from, key.to);
               } else {
                  openAccount(account);
               }
            }

            break;
         }

         case CONTACT: {
            Contact2 contact = this.company.getDocument().getContacts().findById(key.id);

            if (contact == null) {
               this.context.dialogs.showError("Customer has been deleted", "Cannot Open Customer");
            } else {
               openContact(contact);
            }

            break;
         }

         case INVOICE_PAYMENT: {
            // The register lookup is cast to the type the row kind implies, so the kind must match
            // the object stored under that id.
            Bill payment = (Bill) this.company.getDocument().register.findById(key.id);

            if (payment == null) {
               this.context.dialogs.showError("Payment has been deleted", "Cannot Open Payment");
            } else {
               openPayment(payment);
            }

            break;
         }

         case CREDIT_ALLOCATION: {
            CreditNoteLine allocation = (CreditNoteLine) this.company.getDocument().register.findById(key.id);

            if (allocation == null) {
               this.context.dialogs.showError("Credit Allocation has been deleted", "Cannot Open Credit Allocation");
            } else {
               openCreditAllocation(allocation);
            }

            break;
         }

         case QUOTE:
         case INVOICE: {
            Document2 invoice = (Document2) this.company.getDocument().register.findById(key.id);

            if (invoice == null) {
               this.context.dialogs.showError("Transaction has been deleted", "Cannot Open Transaction");
            } else {
               openInvoice(invoice);
            }

            break;
         }

         case MONEY_IN_OR_OUT_TRANSACTION: {
            InvoiceTransaction2 moneyTransaction = (InvoiceTransaction2) this.company.getDocument().register.findById(key.id);

            if (moneyTransaction == null) {
               this.context.dialogs.showError("Transaction has been deleted", "Cannot Open Transaction");
            } else {
               openMoneyTransaction(moneyTransaction);
            }

            break;
         }

         case GENERAL_TRANSACTION: {
            BalancedTransaction transaction = (BalancedTransaction) this.company.getDocument().register.findById(key.id);

            if (transaction == null) {
               this.context.dialogs.showError("Transaction has been deleted", "Cannot Open Transaction");
            } else {
               openGeneral(transaction);
            }

            break;
         }

         case ACCOUNT_AND_JOB: {
            Account account = this.company.getDocument().getLedger().findAccount(key.id);

            if (account == null) {
               this.context.dialogs.showError("Account has been deleted", "Cannot Open Account");
            } else {
               Job job = this.company.getDocument().jobs.getJobById(key.jobId);

               // A job id of -1 means the row has no job, so a null job is passed on; any other id
               // whose job is missing is reported as deleted.
               if ((job == null) && (key.jobId != -1)) {
                  this.context.dialogs.showError("Job has been deleted", "Cannot Open Job");
               } else {
                  openAccountJob(account, job, key.from, key.to);
               }
            }

            break;
         }

         case END_OF_YEAR:
            // End-of-year rows cannot be opened; the notice shared with the edit transaction
            // action is shown instead.
            this.context.dialogs.showError(EditTransactionAction.endOfYearNotice, "Cannot Edit");

            break;
      }
   }

   private void openAccountJob(Account account, Job job, CalendarDate start, CalendarDate end) {
      // Account-and-job rows go to the context's database hook with the job and the date range,
      // rather than to an editor.
      this.context.database.onTransactionChanged(account, job, start, end);
   }

   private void openGeneral(BalancedTransaction transaction) {
      // Each editor opened from a report gets a fresh edit context created from the company.
      TransactionEditor form = TransactionEditor.forCopy(this.context.createContext(this.company), transaction);

      this.context.handlers.getHandler(TransactionEditor.class).show(form);
   }

   private void openMoneyTransaction(InvoiceTransaction2 moneyTransaction) {
      openTransaction(MoneyEntryFactory.createEntryFromModel(this.context.createContext(this.company), moneyTransaction));
   }

   private void openPayment(Bill payment) {
      openTransaction(TransactionFactory.forBillAllocated(this.context.createContext(this.company), payment));
   }

   private void openCreditAllocation(CreditNoteLine allocation) {
      openTransaction(TransactionFactory.forCreditNote(this.context.createContext(this.company), allocation));
   }

   private void openTransaction(PaymentEditor dialog) {
      this.context.handlers.getHandler(PaymentEditor.class).show(dialog);
   }

   private void openInvoice(Document2 invoice) {
      this.context.handlers.getHandler(InvoiceEditor.class).show(InvoiceEditor.forDocument(this.context.createContext(this.company), invoice));
   }

   private void openContact(Contact2 contact) {
      this.context.handlers.getHandler(ContactEditor.class).show(ContactEditor.forExisting(this.company.getContacts(), contact));
   }

   private void openAccountPeriod(Account account, CalendarDate start, CalendarDate end) {
      // Activity rows require the account to be a MoneyAccount, or the cast throws.
      this.context.database.onAccountChanged((MoneyAccount) account, start, end);
   }

   private void openAccount(Account account) {
      // The account editor is seeded with the company's preferences.
      this.context.handlers.getHandler(AccountEditModel.class).show(AccountEditModel.editAccount(account, this.company.getPreferences()));
   }

}
