package com.meltalor.swt.dialogs;

import java.io.File;
import java.io.IOException;

import app.calendar.CalendarDate;

import com.meltalor.ledger2.ContactType;

/**
 * Writes the export files, run under a busy cursor: accounts first (they get their codes there),
 * then customers and suppliers, then the transactions between the two dates. A write error is
 * handed back in errHolder.
 */
class ExportTask implements Runnable {
    ExportTask(ExportDialog owner, File dir, CalendarDate from, CalendarDate to, IOException[] errHolder) {
        this.owner = owner;
        this.dir = dir;
        this.from = from;
        this.to = to;
        this.errHolder = errHolder;
    }

    public void run() {
        try {
            AccountCodeMapper codeMapper = new AccountCodeMapper();
            owner.exportAccounts(dir, codeMapper);
            ReferenceGenerator refGen = new ReferenceGenerator();
            owner.exportContacts(dir, refGen, ContactType.CUSTOMER);
            owner.exportContacts(dir, refGen, ContactType.SUPPLIER);
            owner.exportTransactions(dir, codeMapper, from, to);
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw (RuntimeException) e;
            }
            errHolder[0] = (IOException) e;
        }
    }

    private final ExportDialog owner;
    private final File dir;
    private final CalendarDate from;
    private final CalendarDate to;
    private final IOException[] errHolder;
}
