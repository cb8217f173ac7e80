package com.meltalor.importer;

import com.meltalor.journal.ActionGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Result of import action.
 */
public class ImportResult {
    /**
     * Constructor.
     * 
     * @param rows summary of the status of each row that was imported.
     * @param journalEntry transaction for imported rows. This should be non null if any row was successful
     */
    public ImportResult(List rows, ActionGroup journalEntry) {
        // Rows are required; an empty list is allowed.
        Validate.notNull(rows);
        this.rows = rows;
        this.summary = journalEntry;
        // A journal entry is required only when at least one row succeeded; with no OK rows it may
        // be null.
        if (hasOkRows()) {
            Validate.notNull(journalEntry);
        }
    }

    /** Get the result status of the import as a whole. */
    public ImportOutcome getStatus() {
        // Checked first so an empty import reports NO_ROWS.
        if (this.rows.isEmpty())
            return ImportOutcome.NO_ROWS;
        if (hasOkRows()) {
            // Rows whose status is neither OK nor ERROR count toward neither, so rows with only
            // such statuses give ALL_ROWS_FAILED.
            if (hasErrors())
                return ImportOutcome.SOME_ROWS_FAILED;
            else
                return ImportOutcome.ALL_ROWS_SUCCESSFUL;
        } else
            return ImportOutcome.ALL_ROWS_FAILED;
    }

    /** True if result contains rows with errors. */
    public boolean hasErrors() {
        return !getErrorRows().isEmpty();
    }

    /** Get any rows with an error. */
    public List getErrorRows() {
        return filterRows(RowStatus.ERROR);
    }

    /** True if some rows imported successfully. */
    public boolean hasOkRows() {
        return !getOkRows().isEmpty();
    }

    /** Get any rows that imported successfully. */
    public List getOkRows() {
        return filterRows(RowStatus.OK);
    }

    /**
     * Builds a new list on every call by scanning all rows.
     */
    private List filterRows(RowStatus status) {
        List result = new ArrayList();
        for (Iterator it = this.rows.iterator(); it.hasNext();) {
            RowMessage rm = (RowMessage) it.next();
            if (rm.status == status)
                result.add(rm);
        }
        return result;
    }

    public final List rows;

    /** Summary of all rows successfully imported; may be null if none were. */
    public final ActionGroup summary;
}
