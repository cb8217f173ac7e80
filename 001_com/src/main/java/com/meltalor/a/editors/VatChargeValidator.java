package com.meltalor.a.editors;

import java.util.Iterator;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

/**
 * The check the invoice editor makes: a VAT treatment under which the customer accounts for the
 * VAT allows no line with a VAT rate.
 */
class VatChargeValidator implements Provider {

    final PaymentEditor editor;

    VatChargeValidator(PaymentEditor editor) {
        this.editor = editor;
    }

    public StatusMessage getRoot() {
        if (!editor.lineItems.isVatEnabled()
                || !editor.lineItems.getTreatmentSource().buildState().requiresCustomerAccounting())
            return null;
        for (Iterator it = editor.lineItems.getEntries().iterator(); it.hasNext();) {
            TaxRate rate = ((LineItemEditor) it.next()).getVatRateEntry().getDefaultRate();
            if (rate != null && !rate.isZero())
                return new StatusMessage("The selected VAT Treatment doesn't allow VAT to be charged."
                        + " Set all VAT rates to zero or change the VAT Treatment.", Severity.ERROR);
        }
        return null;
    }
}
