/*
 * Reuses the ContactSerializer2 layout for invoice payments. It adds only its type id and the
 * factory that builds an InvoicePayment.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.RecurringTemplate;

import java.util.Date;
import java.util.List;

/**
 * Reads and writes InvoicePayment entries under type id 144, in the layout of ContactSerializer2.
 */
public class InvoicePaymentHandler extends ContactSerializer2 {

    /**
     * Passes 144 up to ContactSerializer2, the same value that getTypeId returns.
     */
    public InvoicePaymentHandler() {
        super(144);
    }

    public Class getType() {
        return InvoicePayment.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 144;
    }

    /**
     * The constructor takes item before linkId, which is the reverse of this method's parameter
     * order.
     */
    @Override
    protected InvoicePayment createEntity(Date when, String code, boolean reversed, int linkId,
            RecurringTemplate item, String contact, ContactType contactType, List items, String customerRef,
            SequenceSettings sequenceSettings) {
        return new InvoicePayment(when, code, reversed, item, linkId, contact, contactType, items, customerRef,
                sequenceSettings);
    }
}
