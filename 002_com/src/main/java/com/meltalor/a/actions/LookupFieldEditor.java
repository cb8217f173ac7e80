package com.meltalor.a.actions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger.LedgerItem;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.LineItemNameEntry;
import com.meltalor.ui.LookupEntry;
import com.meltalor.ui.MoneyDateFormats;

/**
 * Name field that fills in the rate and amount of the line from the lookup
 * entry matching the entered name.
 */
final class LookupFieldEditor extends LineItemNameEntry {
    
    /** Handles change. */
    @Override
    protected void onNameChanged(String oldName, String newName) {
        // The inclusive flag from the document type decides how the matched item resolves its
        // amounts.
        boolean vatInclusive = host.editor.getDocumentType().vatInclusive;
        // The key is lower-cased with a fixed locale, so matching ignores case and does not depend
        // on the default locale. newName must not be null.
        LookupEntry item = (LookupEntry) getLookupEntries().get(newName.toLowerCase(Locale.ENGLISH));
        // With no match, an update already running, or an editor not yet loaded, only the trailing
        // line and totals are refreshed; rate and amount stay as typed.
        if (item == null || host.isUpdating() || !host.editor.isLoaded()) {
            host.editor.ensureTrailingLine();
            host.editor.recalculate();
        } else {
            LedgerItem li = item.resolve(vatInclusive);
            host.getItemMap().add(li.getAccount().getCode());
            Amount amount = li.getAmount();
            TaxRate rate = resolveRate(li);
            host.getRateField().setText(MoneyDateFormats.formatRate(rate));
            // In VAT-inclusive mode the shown amount carries VAT. With the item's own rate it is
            // derived from the item's total; with a substituted rate, VAT at that rate is added.
            if (host.editor.isVatInclusive()) {
                if (rate.equals(li.getRate())) {
                    amount = TransactionEditor.recalculateMoney(li.getTotal(), amount, li.getLabel(), 4);
                } else {
                    amount = amount.add(rate.calculate(amount, false));
                }
            }
            // The amount is shown at the document type's precision.
            host.setAmountText(MoneyDateFormats.formatMoneyPlain(amount,
                    host.editor.getDocumentType().getPrecision()));
        }
    }

    /** Derives the rate to apply to a matched item. */
    private TaxRate resolveRate(LedgerItem item) {
        // With VAT disabled the rate is always zero and the item's rate is ignored.
        if (!host.editor.isVatEnabled()) { return TaxRate.zero(); }
        TaxRate rate = item.getRate();
        TaxRate lineRate = host.getRateField().getValue();
        // An empty rate field falls back to the standard rate.
        if (lineRate == null) { lineRate = TaxRate.standard(); }
        // Any other rate is replaced by the rate already on the line.
        return isSpecialRate(rate) ? lineRate : rate;
    }

    /** Whether the rate is none of the zero, reduced and standard rates. */
    private boolean isSpecialRate(TaxRate rate) {
        // Membership relies on TaxRate.equals.
        List standard = Arrays.asList(new TaxRate[]
            { TaxRate.zero(), TaxRate.reduced(), TaxRate.standard() });
        return !standard.contains(rate);
    }

    /**
     * Constructor.
     * @param host the editor host.
     * @param source the document.
     */
    LookupFieldEditor(EditorHost host, DocumentSession source) {
        super(source, "");
        this.host = host;
    }

    /**
     * Returns the contact type of the editor's contact.
     * @return the contact type.
     */
    @Override
    protected ContactType getTargetType() {
        return host.editor.getContact().getContactType();
    }

    final EditorHost host;
}
