/*
 * Row writer that writes each of the company's jobs as a row through TransactionWriter, in the
 * order getSortedJobs returns them.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.importexport.RowTable;
import com.meltalor.importexport.TransactionWriter;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;

import java.util.Iterator;

/**
 * Writes the jobs and departments in name order.
 */
class ExportCustomersVisitor extends AbstractRowWriter {
    final ExportDataDialog owner;

    ExportCustomersVisitor(ExportDataDialog owner) {
        this.owner = owner;
    }

    @Override
    void write(RowTable builder, Company company) {
        // The list is raw, so every element must be a Job or the cast throws ClassCastException.
        for (Iterator i = company.jobs.getSortedJobs().iterator(); i.hasNext();) {
            TransactionWriter.writeJob(builder, (Job) i.next());
        }
    }
}
