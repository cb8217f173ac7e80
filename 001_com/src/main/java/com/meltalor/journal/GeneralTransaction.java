/*
 * Records the creation or deletion of a balanced general transaction as an undoable edit. The
 * ReportDefinition holds the date, memo, description, postings, flags and job marker.
 * performCreate resolves the entries and marker against the company's ledger and jobs and has the
 * journal build the transaction. performDelete finds that transaction again through savedId, which
 * links the two directions. getLines turns the same details into labelled display rows using the
 * static column formatters.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.document.AmountEntry;
import com.meltalor.document.Formatter2;
import com.meltalor.document.ReportDefinition;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.ledger2.BoxMapping;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Undoable creation or deletion of a general transaction, whose postings must balance.
 */
public class GeneralTransaction extends CreateOrDeleteChange {

    /**
     * These column formatters are shared by getLines. The account and amount columns are built for
     * each posting index instead.
     */
    public static final Formatter2 idColumn = Formatter2.textLiteral("ID");
    public static final Formatter2 dateColumn = Formatter2.text("Date");
    public static final Formatter2 memoColumn = Formatter2.textLiteral("Memo");
    public static final Formatter2 jobColumn = Formatter2.textLiteral("Job");

    public static Formatter2 accountColumn(int n) {
        return Formatter2.lineElement("Account", n);
    }

    public static Formatter2 amountColumn(int n) {
        return Formatter2.lineRefFlagged("Amount", true, n);
    }

    final ReportDefinition details;
    /**
     * -1 for a new transaction until performCreate allocates an id; a redo reuses it.
     */
    int savedId;

    /**
     * Passes true as the fourth argument to CreateOrDeleteChange. The other constructor passes the
     * sequence settings in that position.
     */
    GeneralTransaction(ReportDefinition details, int savedId, String reference, Date date, boolean deleting) {
        super(date, reference, deleting, true);
        this.details = details;
        this.savedId = savedId;
    }

    GeneralTransaction(ReportDefinition details, int savedId, String reference, Date date, boolean deleting,
            SequenceSettings settings) {
        super(date, reference, deleting, settings);
        this.details = details;
        this.savedId = savedId;
    }

    /**
     * The memo becomes the transaction's number and the description its ID.
     */
    public static GeneralTransaction create(List lines, CalendarDate date, String memo,
            BoxMapping correction, Job job, String description, String reference) {
        // Passing -1 for both ids leaves the numbering to performCreate. Deleting is false, so
        // applying this edit creates the transaction.
        ReportDefinition details = new ReportDefinition(-1, date, memo, description, lines, correction, job);
        return new GeneralTransaction(details, -1, reference, SystemClock.now(), false);
    }

    /**
     * Copies an existing transaction and keeps its sequence as savedId, with deleting set to true,
     * so applying this edit removes that transaction.
     */
    public static GeneralTransaction createFrom(BalancedTransaction transaction, String reference) {
        return new GeneralTransaction(new ReportDefinition(transaction), transaction.getSequence(), reference,
                SystemClock.now(), true);
    }

    @Override
    protected BalancedTransaction performCreate(Company company, ObservableMap changes) {
        // An id is allocated only when the edit is new. A redo therefore keeps the id from the
        // first run, and anything that refers to that id still matches.
        if (isNew())
            savedId = company.register.allocateId();
        return company.journal.createJournal(savedId, details.resolveEntries(company.ledger), details.date,
                details.title, details.description, details.flags, details.resolveMarker(company.jobs), changes);
    }

    @Override
    protected void performDelete(Company company, ObservableMap changes) {
        // Looks up the transaction by savedId, so savedId must equal the id that was created.
        // isNew() is passed on to deleteJournal.
        company.journal.deleteJournal((BalancedTransaction) company.register.findById(savedId), changes, isNew());
    }

    @Override
    protected String getSubjectName() {
        return "General Transaction";
    }

    @Override
    protected String getSubjectDetail() {
        return details.description;
    }

    public CalendarDate getTransactionDate() {
        return details.date;
    }

    public List getLines() {
        List rows = new ArrayList();
        rows.add(buildEntry(idColumn, details.description));
        rows.add(buildEntry(dateColumn, details.date));
        rows.add(buildEntry(memoColumn, details.title));
        rows.add(buildEntry(jobColumn, details.getMarkerName()));
        // Four header rows come first, then one account row and one amount row per posting. Three
        // postings give 4 + 6 = 10 rows, with column indices 0 to 2.
        int i = 0;
        for (Iterator it = details.getEntries().iterator(); it.hasNext(); i++) {
            AmountEntry entry = (AmountEntry) it.next();
            rows.add(buildEntry(accountColumn(i), entry.account));
            rows.add(buildEntry(amountColumn(i), entry.amount));
        }
        return rows;
    }
}
