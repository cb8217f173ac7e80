/*
 * Serializer that builds RecordedTransaction entries from the fields its base class reads. It uses
 * type id 137, and getTypeIds also lists id 73.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.RecurringTemplate;

import java.util.Date;
import java.util.List;

public class TransactionFactory extends AbstractEntrySerializer {
    public TransactionFactory() {
        super(137);
    }

	/**
	 * Lists both 73 and 137, while the constructor and getTypeId use 137 alone.
	 */
	public int[] getTypeIds() {
        return new int[]{ 73, 137 };
    }

	public int getTypeId() {
        return 137;
    }

	public Class getType() {
        return RecordedTransaction.class;
    }

    /**
     * Passes every argument through unchanged and in the same order to the RecordedTransaction
     * constructor.
     */
    @Override
	protected RecordedTransaction createEntry(Date modified, String subject,
            RecurringTemplate debitSide, RecurringTemplate creditSide,
            String creditCodeTid, ContactType debitRole, String debitCodeTid,
            ContactType creditRole, String debitDescription,
            String creditDescription, List debitRows, List creditRows, SequenceSettings position) {
        return new RecordedTransaction(modified, subject, debitSide, creditSide, creditCodeTid, debitRole, 
                                       debitCodeTid, creditRole, debitDescription, creditDescription, 
                                       debitRows, creditRows, position);
    }
}
