/*
 * Drives the payment dialog for a new receipt or payment. The constructors choose the title from
 * the direction and build the allocation settings. getMessages gives the direction's texts, and
 * createAllocation posts one journal entry between the chosen bank account and the control account
 * that matches the contact type.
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
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.VatTreatment;

/**
 * A new payment from or to a contact, allocated to the contact's open invoices. The other side of
 * the bank account is the contact's receivable or payable control account.
 */
class SettlementType extends AbstractDescribedCategory {

    final DocumentSession session;

    final MoneyDirection direction;

    SettlementType(DocumentSession session, MoneyDirection direction, ContactType partyType) {
        // The settings built here also supply the dialog title that the other constructor passes
        // on.
        this(session, direction, createSettings(direction, true, partyType));
    }

    SettlementType(DocumentSession session, MoneyDirection direction, AllocationSettings settings) {
        super(direction == MoneyDirection.MONEY_IN ? "Money Received" : "Money Paid Out", settings.dialogTitle,
                settings);
        this.session = session;
        this.direction = direction;
    }

    @Override
    public MessageFormats getMessages() {
        return buildMessages(direction, getSettings().partyType);
    }

    @Override
    public boolean isSettlement() {
        // True makes UnknownPartyValidator warn with this type's unknown contact pattern when no
        // contact is chosen, instead of giving its error.
        return true;
    }

    @Override
    public Object createAllocation(String party, Contact2 contact, CalendarDate date, MoneyAccount bankAccount,
            List allocations, List lines, String reference, String description, VatTreatment vatTreatment,
            Schedule schedule, Job job, TaxCalculation taxCode) {
        // Any party type other than SUPPLIER, customers included, maps to the receivable control
        // account. For example, a payment to a supplier posts against accounts payable.
        DefaultAccount control = getSettings().partyType == ContactType.SUPPLIER
                ? DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES : DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES;
        // TransactionErrorCheck reports an error while this mapping is missing.
        MoneyAccount controlAccount = (MoneyAccount) session.getDefaultAccounts().getMappings().get(control);
        return session.getJournal().createPosting(contact, reference, date, description, job, controlAccount,
                bankAccount, allocations, taxCode);
    }
}
