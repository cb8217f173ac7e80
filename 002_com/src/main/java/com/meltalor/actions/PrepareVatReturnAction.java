/*
 * Opens a VAT return dialog for one business document, but only when the business details report
 * VAT registration. Otherwise it shows an error and opens nothing.
 */
package com.meltalor.actions;

import com.meltalor.ui.dialogs.VatReturnDialog;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;

import org.apache.commons.lang.Validate;

public class PrepareVatReturnAction extends BaseAction {

    /**
     * Fails fast with IllegalArgumentException if the business is null or the host has no exporter
     * for printing or for PDF export, so both exporters must be registered before this action is
     * built.
     */
    public PrepareVatReturnAction(BaseDialogContext host, Document business) {
        super("Prepare VAT Return...");
        Validate.notNull(business);
        Validate.notNull(host.exporters.get(PrintOption.PRINT));
        Validate.notNull(host.exporters.get(PrintOption.EXPORT_TO_PDF));
        this.business = business;
        host.registerDialogs(DialogRegistry.DIALOG_CLASSES);
        this.host = host;
    }

    @Override
    public IconKey getIcon() {
        return IconKey.VAT_RETURN;
    }

    @Override
    public boolean isCreation() {
        return true;
    }

    @Override
    protected void execute() {
        if (!business.getBusinessDetails().getVatStatus().isRegistered())
            host
                    .messages
                    .showError("This business is not registered for VAT.  To change " +
                            "the VAT status, select menu Setup > Contact Details & VAT",
                            "Not Registered");
        else {
            // The dialog receives both a registry scoped to this business and the host itself.
            VatReturnDialog dlg =
                    new VatReturnDialog(host.registryFor(business, VatReturnDialog.class),
                            host);
            host.views.getHandler(VatReturnDialog.class).onResult(dlg);
        }
    }

    private final BaseDialogContext host;
    private final Document business;
}
