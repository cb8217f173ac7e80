package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.TaxRate;

/**
 * Money received from a customer, or paid to a supplier, before it is invoiced (part 2's payment
 * type ADVANCE_PAYMENT): a settlement that may allocate part of it, or nothing, to open invoices.
 * The amount is recorded with its VAT as the payment's tax code.
 */
class AdvancePaymentType extends SettlementType {

    AdvancePaymentType(DocumentSession session, MoneyDirection direction) {
        super(session, direction, createSettings(direction,
                direction == MoneyDirection.MONEY_IN ? ContactType.CUSTOMER : ContactType.SUPPLIER));
    }

    /**
     * The settings of an advance payment, under its own type name; an edited one keeps them.
     */
    static AllocationSettings createSettings(MoneyDirection direction, ContactType partyType) {
        return new AllocationSettings(direction, true, partyType, "Advance Payment");
    }

    /**
     * On the Flat Rate Scheme its flat rate on the whole amount, otherwise VAT at the standard rate
     * included in the amount; no VAT (the zero rate) for a company not registered for VAT, as part
     * 2's invoice editor defaults the VAT code (TransactionEditor.getDefaultVatCode).
     */
    @Override
    public TaxSetting getTaxSetting() {
        if (!session.getCompanyInfo().getEntry().isTaxRegistered())
            return new TaxSetting(TaxRate.zero(), false);
        TaxRate flatRate = session.getCompanyInfo().getFlatRate();
        return flatRate == null ? new TaxSetting(TaxRate.standard(), false) : new TaxSetting(flatRate, true);
    }
}
