/*
 * Adapts the payment lookup editor for editing an existing credit allocation. Titles and heading
 * come from the allocation, and the source item is its credit note. Saving updates the
 * allocation's journal entry through the document session and returns the same allocation.
 * Settings depend on the allocation contact's type, messages are the money-in set, and it always
 * counts as a settlement.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxCalculation;

import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;

import java.util.List;

class CreditAllocationAction extends AbstractPaymentLookup
{
    final CreditNoteLine allocation;
    final DocumentSession session;

    CreditAllocationAction(AllocatedPayment payment, CreditNoteLine allocation, DocumentSession session)
    {
        super(payment);
        this.allocation = allocation;
        this.session = session;
    }

    @Override
    public String getWindowTitle()
    {
        return "Edit Credit Allocation";
    }

    @Override
    public String getHeading()
    {
        return "Credit Allocation " + allocation.getDescription();
    }

    @Override
    public PaidItem getSource()
    {
        return allocation.getCreditNote();
    }

    /**
     * The lines and tax calculation arguments are not passed on either. The allocation's credit
     * note is given to the journal as the entry's source item.
     */
    @Override
    public AllocatedPayment createAllocation(String party, Contact2 contact, 
        CalendarDate date, MoneyAccount bankAccount, List allocations, List lines, String reference, String
        description, VatTreatment vatTreatment, Schedule schedule, Job job, TaxCalculation taxCode)
    {
        // The journal gets the note's own money account. The party, bank account, VAT
        // treatment and schedule arguments are not passed on.
        session.getJournal().updateEntry(allocation, contact, reference, date, description, job,
            allocation.getBankAccount(), allocations, allocation.getCreditNote());
        // Callers get back the same allocation object this action was built with, after the
        // journal update.
        return allocation;
    }

    @Override
    public AllocationSettings getSettings()
    {
        return AllocationType.buildSettings(allocation.getContact().getContactType());
    }

    @Override
    public MessageFormats getMessages()
    {
        return AllocationType.moneyInMessages();
    }

    @Override
    public boolean isSettlement()
    {
        return true;
    }
}
