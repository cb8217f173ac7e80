/*
 * A transactions view over an AccountActivityLedger that registers one report template and can
 * build a print action. createPrintAction binds a context to the ledger's book session, looks up
 * the command registered under PrintExportOption.PRINT as a ReportConsumer, and passes both to a
 * new ExportDetailsProvider.
 */
package com.meltalor.a.transactions;

import com.meltalor.actions.Action2;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.actions.TransactionNavigator;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.document.DocumentSession;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.ContextConfig;

public class PrintableListScreen extends TransactionsView {
    /**
     * Field initialisers run after the super constructor returns, so the ledger source is read
     * through getLedger once the view is set up.
     */
    private final TransactionNavigator printAction = new TransactionNavigator(this.getLedger().getSource());

    public PrintableListScreen(AccountActivityLedger context, ContextConfig config) {
        super(context, config);
    }

    @Override
    protected void addDefaultTemplates() {
        addTemplate(createReport(), true, true);
    }

    private ReportTemplate createReport() {
        return new DeliveryNoteDetailsExport(this);
    }

    @Override
    public AccountActivityLedger getLedger() {
        return (AccountActivityLedger) super.getLedger();
    }

    public Action2 createPrintAction() {
        DocumentSession session = getLedger().getBookInstance();
        ServiceBinder binder = this.context.createContext(session);
        ReportConsumer consumer = (ReportConsumer) this.context.commands.get(PrintExportOption.PRINT);

        return new ExportDetailsProvider(this, binder, consumer);
    }
}
