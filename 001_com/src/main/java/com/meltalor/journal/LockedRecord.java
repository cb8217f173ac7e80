package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.ledger2.TaxRate;

import org.apache.commons.lang.Validate;

/**
 * One opening-balance order of a new contact: its amount, date and optional VAT rate, and the id
 * of the document it was posted as, -1 until posted.
 */
public class LockedRecord
{
    public int documentId = -1;
    public Amount amount;
    public CalendarDate date;
    public TaxRate vatRate;

    /**
     * An order needs its amount before it can be posted.
     */
    public void checkAmountSet()
    {
        Validate.notNull(amount);
    }
}
