/*
 * Reuses the allocation dialog of SalesVatReportBuilder for an entry that already exists.
 * createAllocation takes the dialog's values and passes them to the ledger's updateInvoice for the
 * stored entry, instead of creating a new one.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxCalculation;

import java.util.List;

import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.VatTreatment;

/**
 * An existing money in or money out entry opened again: OK updates that entry in place, with the
 * same argument order as SalesVatReportBuilder creates one, and returns it.
 */
class SaleTransactionBuilder extends SalesVatReportBuilder {

    final InvoiceTransaction2 entry;

    SaleTransactionBuilder(String label, String description, AllocationSettings settings,
            DocumentSession book, InvoiceTransaction2 entry) {
        super(label, description, settings, book);
        this.entry = entry;
    }

    @Override
    public InvoiceTransaction2 createAllocation(String party, Contact2 contact, CalendarDate date, MoneyAccount bankAccount,
            List allocations, List lines, String reference, String description, VatTreatment vatTreatment,
            Schedule schedule, Job job, TaxCalculation taxCode) {
        // The flat rate VAT income account is read from the company's default account mappings
        // when OK is pressed, not when the dialog opens. A mapping changed while the dialog is
        // open is therefore the one used.
        MoneyAccount flatRateAccount = (MoneyAccount) account.getDefaultAccounts().getMappings()
                .get(DefaultAccount.VAT_FLAT_RATE_INCOME);
        account.getLedger().updateInvoice(entry, lines, date, description, reference, contact, bankAccount, vatTreatment,
                flatRateAccount, schedule, job);
        // Returns the stored entry object itself, the one this builder was created with.
        return entry;
    }
}
