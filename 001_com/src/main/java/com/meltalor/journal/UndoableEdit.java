/*
 * Base for journal edits that holds the user name, a copy of the event date and optional
 * SequenceSettings. applyAndGetResult runs beforeExecute and then the subclass applyChange.
 * applyTo is the undo path: it runs revertChange and then afterUndo. The settings are non-null
 * only when a subclass asks for them through the storeSuffix constructor or passes them in
 * directly. The default getTitle and getDescription build text from getSubjectName and
 * getSubjectDetail.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.document.FormatPair;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

import java.util.Date;

import org.apache.commons.lang.Validate;

/**
 * <p>Represents a reversible edit.  Subclasses apply the change and revert it;
 * when sequence settings are kept, the counters are captured before the change
 * is applied and restored after it is reverted.
 * 
 * @see TransactionDocument
 */
public abstract class UndoableEdit
implements TransactionDocument {
    private final String userName;
    private final Date date;
    /**
     * Null when the edit keeps no sequence counters, in which case beforeExecute and afterUndo do
     * nothing.
     */
    private final SequenceSettings accountState;

    public UndoableEdit(String userName, Date eventDate) {
        this(userName, eventDate, false);
    }

    public UndoableEdit(String userName, Date eventDate, final boolean storeSuffix) {
        this(userName, eventDate, createAccountState(storeSuffix));
    }

    private static SequenceSettings createAccountState(final boolean storeSuffix) {
        return
            storeSuffix ?
                    new SequenceSettings()
            :
                    null;
    }

    public UndoableEdit(String userName, Date eventDate, SequenceSettings accountState) {
        // Both the user name and the event date are required; a null throws
        // IllegalArgumentException through Validate.
        Validate.notNull(userName);
        Validate.notNull(eventDate);
        this.userName = userName;
        // The date is copied here and again in getDate, so no caller can change the stored time
        // through either reference.
        this.date = new Date(eventDate.getTime());
        this.accountState = accountState;
    }

    /**
     * Applies the edit and returns its result.
     */
    public final Object applyAndGetResult(Company company, ObservableMap changedValues) {
        // Counters are captured before applyChange runs, so they hold the state that the undo must
        // return to.
        beforeExecute(company);
        return applyChange(company, changedValues);
    }

    private void beforeExecute(Company company) {
        if (accountState != null) {
            accountState.captureCounters(company);
        }
    }

    protected abstract Object applyChange(Company book, ObservableMap changedValues);

    protected abstract void revertChange(Company book, ObservableMap changedValues);

    /**
     * @see com.meltalor.invoicing.TransactionDocument#applyTo(com.meltalor.invoicing.Company, com.meltalor.util.ObservableMap)
     */
    @Override
    public final void applyTo(Company company, ObservableMap changedValues) {
        // The change is reverted first, and the counters captured on apply are written back
        // afterwards.
        revertChange(company, changedValues);
        afterUndo(company);
    }

    private void afterUndo(Company company) {
        if (accountState != null) {
            accountState.applyCounters(company);
        }
    }

    public Date getDate() {
        return new Date(date.getTime());
    }

    /**
     * Subclasses that keep the default getTitle or getDescription must override these, or those
     * calls throw.
     */
    protected String getSubjectName() {
        throw new UnsupportedOperationException();
    }

    protected String getSubjectDetail() {
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getUserName()
     */
    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getTitle()
     */
    @Override
    public String getTitle() {
        // A subject name of "Invoice" gives "Edit Invoice".
        return "Edit " + getSubjectName();
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getDescription()
     */
    @Override
    public String getDescription() {
        // A subject name of "Invoice" and a detail of "INV-7" give "Edited Invoice INV-7".
        return "Edited " + getSubjectName() + " " + getSubjectDetail();
    }

    protected FormatPair createEntry(Formatter2 formatter, Object oldValue, Object newValue) {
        FormatPair pair = new FormatPair(formatter, oldValue, newValue);
        return pair;
    }

    public SequenceSettings getAccountState() {
        return accountState;
    }

    protected static CalendarDate diffOrNull(CalendarDate originalValue,
            CalendarDate editedValue) {
        // Returns null when the two dates are equal and the edited date otherwise. editedValue
        // must be non-null; originalValue may be null, which makes the result editedValue.
        return
            editedValue.equals(originalValue) ?
                    null
            :
                    editedValue;
    }
}
