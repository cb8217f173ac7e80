package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Formats;

/**
 * "VAT for Advance Payment..." of the payment editor's options (part 2's TransactionDialog names
 * it; it stands in neither part): shows itself to the VAT dialog, which edits the rate and the
 * Flat Rate Scheme switch; apply makes them the editor's advance payment VAT.
 */
public class VatAction extends Action2 {

    final PaymentEditor owner;

    private String rateText;

    private boolean flatRate;

    VatAction(PaymentEditor owner, String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Only a company registered for VAT is offered it, as part 2's invoice editor offers VAT
     * (TransactionEditor.vatEnabled = isVatRegistered).
     */
    @Override
    public boolean isAvailable() {
        return owner.isAdvancePayment() && owner.context.session.getCompanyInfo().getEntry().isTaxRegistered();
    }

    @Override
    protected void doExecute() {
        TaxSetting setting = owner.resolveAccount();
        rateText = Formats.formatRate(setting.rate);
        flatRate = setting.inclusive;
        owner.context.binder.getHandler(VatAction.class).show(this);
    }

    public String getRateText() {
        return rateText;
    }

    /**
     * Text that is not a rate is kept as typed and refused by isValid.
     */
    public void setRateText(String text) {
        rateText = text;
    }

    public boolean isFlatRate() {
        return flatRate;
    }

    public void setFlatRate(boolean flatRate) {
        this.flatRate = flatRate;
    }

    public boolean isValid() {
        return Formats.tryParseRate(rateText) != null;
    }

    public void apply() {
        TaxRate rate = Formats.tryParseRate(rateText);
        owner.taxOverride = new TaxSetting(rate, flatRate);
        owner.refresh();
    }
}
