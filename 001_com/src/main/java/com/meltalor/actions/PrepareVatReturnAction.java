/*
 * Opens the VAT payment editor with the given printer and PDF exporter, but only when the company
 * info says the business is tax registered. Otherwise it shows an informational message and opens
 * nothing. The action is always enabled, so this check runs on execute rather than through
 * availability.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.report.ReportConsumer;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.io.LineBreakConstants;

import org.apache.commons.lang.Validate;

public class PrepareVatReturnAction extends Action2 {

    private final ServiceBinder host;
    
    private final ReportConsumer printer;
    private final ReportConsumer pdfExporter;

    public PrepareVatReturnAction(ServiceBinder host, 
            ReportConsumer printer, ReportConsumer pdfExporter) {
        super("Prepare VAT Return...");
        
        this.printer = printer;
        this.pdfExporter = pdfExporter;
        
        // Types are registered before the null checks below. A null consumer still leaves host
        // registered before IllegalArgumentException is thrown.
        host.registerTypes(ContextConfig.DEFAULT);
        
        this.host = host;
        
        // Both consumers are checked because the editor is built with both on every execute.
        Validate.notNull(printer);
        Validate.notNull(pdfExporter);
    }

    @Override
    protected void doExecute() {
        if (!host.session.getCompanyInfo().getEntry().isTaxRegistered()) {
            String message = "This business is not registered for VAT.  To change the " +
                    "VAT status, " + LineBreakConstants.lineSeparator +
                    "select menu Setup > Contact Details & VAT";
            host.settings.showMessage(message, "Not Registered");
            return;
        }
        // Each execute builds a new editor that shares the same two consumers.
        VatPaymentEditor editor = new VatPaymentEditor(host, printer, pdfExporter);
        host.binder.getHandler(VatPaymentEditor.class).show(editor);
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.TAX_CODE;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
