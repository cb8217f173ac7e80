/*
 * Builds financial-year change records for the session's document and submits them through
 * DocumentSession.fetchRecord, each with the serializer that matches its record type. The year-end
 * builder, the register and the user name are read once at construction, so the session's document
 * must already be loaded when this object is created.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.journal.AccountPairSerializer;
import com.meltalor.journal.FinancialYearDateChange;
import com.meltalor.journal.FinancialYearStart;
import com.meltalor.journal.PairRecordSerializer;

public class ScheduleActions
{
    private final YearEndBuilder store;
    private final TransactionRegister settings;
    private final String userName;
    private final DocumentSession session;

    public ScheduleActions(DocumentSession session)
    {
        this.session = session;
        this.store = session.getDocument().yearEndBuilder;
        this.settings = session.getDocument().register;
        this.userName = session.getUserName();
    }

    public void applyDate(CalendarDate date)
    {
        FinancialYearStart change = FinancialYearStart.create(date,
            settings, userName);

        session.fetchRecord(change, new AccountPairSerializer());
    }

    /**
     * Reports whether the year-end builder can undo, without submitting anything.
     */
    public boolean isAvailable()
    {
        return store.canUndo();
    }

    /**
     * Unlike applyDate, builds the change from the year-end builder instead of from an explicit
     * date.
     */
    public void applyDefault()
    {
        FinancialYearStart change = FinancialYearStart.create(store, settings, userName);

        session.fetchRecord(change, new AccountPairSerializer());
    }

    public void applyRange(CalendarDate date)
    {
        FinancialYearDateChange change =
            new FinancialYearDateChange(date, settings,
                userName);

        session.fetchRecord(change, new PairRecordSerializer());
    }
}
