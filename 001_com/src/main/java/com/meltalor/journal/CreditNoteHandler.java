/*
 * Reuses the contact transaction layout of ContactSerializer2 for credit allocations. It adds only
 * its type id and the factory that builds a CreditAllocationTransaction from the fields that class
 * reads.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.RecurringTemplate;

import java.util.Date;
import java.util.List;

/**
 * Reads and writes CreditAllocationTransaction entries under type id 153, in the layout of ContactSerializer2.
 */
public class CreditNoteHandler extends ContactSerializer2 {

    /**
     * Passes 153 up to ContactSerializer2, the same value that getTypeId returns.
     */
    public CreditNoteHandler() {
        super(153);
    }

    public Class getType() {
        return CreditAllocationTransaction.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 153;
    }

    /**
     * The constructor takes item before linkId, which is the reverse of this method's parameter
     * order.
     */
    @Override
    protected CreditAllocationTransaction createEntity(Date when, String code, boolean reversed, int linkId,
            RecurringTemplate item, String contact, ContactType contactType, List items, String customerRef,
            SequenceSettings sequenceSettings) {
        return new CreditAllocationTransaction(when, code, reversed, item, linkId, contact, contactType, items, customerRef,
                sequenceSettings);
    }
}
