/*
 * Serializer for EditPaymentEntry. The common entry fields are handled by AbstractEntrySerializer,
 * and createEntry passes them unchanged to EditPaymentEntry's package constructor. The serializer
 * reports 136 as its own type id and lists both 60 and 136 in getTypeIds.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.RecurringTemplate;

import java.util.Date;
import java.util.List;

public class EditPaymentEntryFactory
extends AbstractEntrySerializer {

    public EditPaymentEntryFactory() {
        // Passes 136 to the superclass, the same value that getTypeId returns.
        super(136);
    }
    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getType()
     */
    @Override
    public Class getType() {
        return EditPaymentEntry.class;
    }

    /**
     * @see com.meltalor.journal.AbstractEntrySerializer#createEntry(java.util.Date, java.lang.String, com.meltalor.document.RecurringTemplate, com.meltalor.document.RecurringTemplate, java.lang.String, com.meltalor.ledger2.ContactType, java.lang.String, com.meltalor.ledger2.ContactType, java.lang.String, java.lang.String, java.util.List, java.util.List, com.meltalor.journal.SequenceSettings)
     */
    @Override
    protected EditPaymentEntry createEntry(Date eventDate, String parentAccountName,
            RecurringTemplate sourceTemplate, RecurringTemplate targetTemplate,
            String sourceName, ContactType sourceType, String targetName,
            ContactType targetType, String referenceCode, String moneyAccountCode,
            List moneyAccounts, List sourceRows, SequenceSettings sequenceSettings) {
        return new EditPaymentEntry(eventDate, parentAccountName, sourceTemplate, targetTemplate,
                sourceName, sourceType, targetName, targetType, referenceCode,
                moneyAccountCode, moneyAccounts, sourceRows, sequenceSettings);
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeIds()
     */
    @Override
    public int[] getTypeIds() {
        // Both ids are tied to this serializer; 136 is the one reported as its own type id.
        return new int[] {60, 136};
    }
    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeId()
     */
    @Override
    public int getTypeId() {
        return 136;
    }
}
