/*
 * Panel for a journal ledger's transactions that sets up actions, report layouts and change
 * listeners around a JournalModel. The constructor registers the creation actions, the actions on
 * the selected document and the edit, clone and delete actions, then adds report templates.
 * addTemplate builds two layout selections and a ReportRefreshListener that chooses between them
 * by selection size. The selected transaction is read from the ledger's source model on demand,
 * and actions reach it through selectedTransactionOf.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger.JournalModel;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.actions.CopyTransactionAction;
import com.meltalor.actions.DeleteTransactionAction;
import com.meltalor.actions.EditTransactionAction;
import com.meltalor.actions.GeneralTransactionAction;
import com.meltalor.actions.MoneyPaidOutAction;
import com.meltalor.actions.MoneyReceivedAction;
import com.meltalor.actions.NewDocumentAction;
import com.meltalor.actions.ObservedAction;
import com.meltalor.document.DocumentSession;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportTemplate;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ChangeObserver;
import com.meltalor.ui.ContextConfig;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionsView extends AbstractPanel {
    private final JournalModel ledger;

    public TransactionsView(JournalModel ledger, ContextConfig config) {
        super(config, ledger.getTitle(), ledger.getIcon());

        Validate.notNull(ledger);

        this.ledger = ledger;
        LedgerModel page = ledger.getSource();
        // ColumnListener is registered on the ledger's modified notifier with this view and
        // config.
        ledger.getModified().addListener(new ColumnListener(this, config, ledger));

        // The source model's notifier is passed to each of the actions that work on the selection.
        ListenerRegistry referenceNotifier = page.getNotifier();
        putAction(ActionKey.NEW_INVOICE, new NewDocumentAction(getFactory(), DocumentType.SALES_INVOICE));
        putAction(ActionKey.NEW_MONEY_OUT, new MoneyPaidOutAction(getFactory()));
        putAction(ActionKey.NEW_MONEY_IN, new MoneyReceivedAction(getFactory()));
        putAction(ActionKey.NEW_GENERAL_TRANSACTION, new GeneralTransactionAction(getFactory()));
        putAction(ActionKey.NEW_CREDIT_NOTE, new NewDocumentAction(getFactory(), DocumentType.SALES_CREDIT_NOTE));
        putAction(ActionKey.NEW_QUOTE, new NewDocumentAction(getFactory(), DocumentType.QUOTE));
        putAction(ActionKey.REFUND_FOR_SELECTED_CREDIT, refundAction(referenceNotifier));
        putAction(ActionKey.ALLOCATE_SELECTED_CREDIT, allocateAction(referenceNotifier));
        putAction(ActionKey.PAYMENT_FOR_SELECTED_INVOICE, paymentAction(referenceNotifier));
        putAction(ActionKey.INVOICE_FOR_SELECTED_QUOTE, invoiceForQuoteAction(referenceNotifier));
        putAction(ActionKey.SHOW_RELATED, relatedAction(referenceNotifier));
        putAction(ActionKey.EDIT, new EditTransactionAction(page, getFactory()));
        putAction(ActionKey.CLONE, new CopyTransactionAction(page, getFactory()));
        putAction(ActionKey.DELETE, new DeleteTransactionAction(page, getFactory()));
        // Called last, after the ledger field is set, because SupplierTransactionsView's override
        // reads the ledger. It runs before any subclass constructor body.
        addDefaultTemplates();
    }

    protected void addDefaultTemplates() {
        addTemplate(createDefaultTemplate(), true, true);
    }

    /**
     * Builds two layout selections. The one built from summaryChoices and allChoices is applied
     * when one item or none is selected. The one built around the one-line TransactionsExport is
     * applied when two or more are selected.
     */
    protected void addTemplate(ReportTemplate template, boolean addDeliveryNotes, boolean addPaymentNotices) {
        InvoiceEmail summary = new InvoiceEmail(ledger.getSource());
        List summaryChoices = new ArrayList();
        List allChoices = new ArrayList();
        // Order in allChoices: the template, the summary email, then the optional delivery note
        // export and the optional delivery note selection.
        allChoices.add(template);
        allChoices.add(summary);
        if (addDeliveryNotes)
            allChoices.add(new DeliveryNoteExport(ledger));
        if (addPaymentNotices) {
            DeliveryNoteSelection dns = new DeliveryNoteSelection(ledger);
            allChoices.add(dns);
            // The delivery note selection is placed first in summaryChoices, ahead of the summary
            // that is added below.
            summaryChoices.add(dns);
        }

        // toArray with a zero-length array returns a new array sized to the list.
        ReportTemplate[] allList = (ReportTemplate[]) allChoices.toArray(new ReportTemplate[0]);

        summaryChoices.add(summary);
        DocumentSession reference = ledger.getBookInstance();
        LayoutSelection append = LayoutSelection.forLayoutList(reference, summaryChoices, allList);
        TransactionsExport oneLine = new TransactionsExport(ledger);
        List oneLineChoices = new ArrayList();
        oneLineChoices.add(template);
        oneLineChoices.add(oneLine);
        if (addDeliveryNotes)
            oneLineChoices.add(TransactionsExport.create(ledger));
        // The first list holds only the one-line export, and the full list holds the template,
        // that export and, optionally, the delivery note export.
        LayoutSelection options = new LayoutSelection(reference, Arrays.asList(new ReportTemplate[] {oneLine}),
                oneLineChoices);
        LedgerModel page = ledger.getSource();
        Listener2 rl = new ReportRefreshListener(this, page, options, append);

        // Fired once with null so that the layout matches the current selection before any change
        // event arrives.
        rl.onEvent(null);
        // Each call to addTemplate registers another listener on the source model's notifier.
        page.getNotifier().addListener(rl);
    }

    private ReportTemplate createDefaultTemplate() {
        return new OutstandingInvoicesExport(this);
    }

    private DocumentAction allocateAction(ListenerRegistry referenceNotifier) {
        return new AllocateCreditAction(this, "Allocate Selected Credit", referenceNotifier);
    }

    private DocumentAction refundAction(ListenerRegistry referenceNotifier) {
        return new RefundAction(this, "Refund For Selected Credit", referenceNotifier);
    }

    private ObservedAction invoiceForQuoteAction(ListenerRegistry referenceNotifier) {
        // The quote-to-invoice action is given an empty name.
        return new CopyToInvoiceAction(this, "", referenceNotifier);
    }

    private DocumentAction paymentAction(ListenerRegistry referenceNotifier) {
        return new PayInvoiceAction(this, "Payment For Selected Invoice", referenceNotifier);
    }

    private DocumentAction relatedAction(ListenerRegistry referenceNotifier) {
        return new TransactionViewListener(this, "Show Related &Transactions", referenceNotifier);
    }

    protected ServiceBinder getFactory() {
        // Built on each call from the ledger's book through the panel context, and the constructor
        // calls it once for each action that needs a factory.
        DocumentSession reference = ledger.getBookInstance();
        return context.createContext(reference);
    }

    public JournalModel getLedger() {
        return ledger;
    }

    @Override
    public String getTitle() {
        return ledger.getSourceName();
    }

    @Override
    public ListenerRegistry getChangeEvents() {
        return ledger.getChanges();
    }

    /**
     * Reads the live selection from the source model, so actions see the current item and not one
     * captured earlier.
     */
    private DocumentBase getSelectedTransaction() {
        return ledger.getSource().getSelectedItem();
    }

    @Override
    public void refresh() {
        // Refreshing only clears the ledger's recorded changes.
        ledger.clearChanges();
    }

    public String getLedgerTitle() {
        return ledger.getTitle();
    }

    @Override
    public ChangeObserver getPermission() {
        // Returns a new ApplyCommand for the ledger on each call.
        return new ApplyCommand(ledger);
    }

    public ChangeObserver createReport(String layout, String memo, List filters) {
        // Starts from the ALL filter and passes true along with the layout, memo and filters to
        // build the altered criteria.
        ColumnSpec2 alteredCriteria = ledger.createCriteria(TransactionFilter.ALL, layout, memo, true, filters);

        return new ApplyCommand(ledger, alteredCriteria);
    }

    /**
     * Static package-level accessor that lets DocumentAction read the private selection lookup.
     */
    static DocumentBase selectedTransactionOf(TransactionsView view) {
        return view.getSelectedTransaction();
    }
}
