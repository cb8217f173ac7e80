package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxCalculation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.calendar.CalendarDate;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.VatTreatment;

/**
 * What a payment editor records: the labels and messages of its type and the entry it creates on
 * OK. A settlement allocates money to invoices; other types record lines.
 */
public abstract class AllocationType {

    public abstract String getWindowTitle();

    public abstract String getHeading();

    public abstract AllocationSettings getSettings();

    /**
     * Null for types that allocate nothing.
     */
    public abstract MessageFormats getMessages();

    public abstract boolean isSettlement();

    /**
     * Records the entry in the company and returns it. A settlement is given allocations and no
     * lines, VAT treatment or schedule; other types the reverse.
     */
    public abstract Object createAllocation(String party, Contact2 contact, CalendarDate date,
            MoneyAccount bankAccount, List allocations, List lines, String reference, String description,
            VatTreatment vatTreatment, Schedule schedule, Job job, TaxCalculation taxCode);

    /**
     * The amount still open on an invoice that this type can allocate to.
     */
    public Amount accountFor(PaidItem invoice) {
        return invoice.computeTotal();
    }

    /**
     * Invoices that this type's own allocations already hold.
     */
    public Set getExcluded() {
        return Collections.EMPTY_SET;
    }

    /**
     * The document whose credit is allocated, or null.
     */
    public PaidItem getSource() {
        return null;
    }

    /**
     * The credit a credit note allocation may spread, on the side of the invoices, or null for
     * other types (CreditNoteAllocationValidator).
     */
    public Amount getAmount() {
        return null;
    }

    public boolean isReadOnly() {
        return false;
    }

    /**
     * Settlement checks apply to the editor, line checks don't.
     */
    public final boolean isReconciled() {
        return isSettlement();
    }

    public AllocationSettings getOptions() {
        return getSettings();
    }

    public final boolean isScheduleDisallowed() {
        return !getOptions().scheduleAllowed;
    }

    /**
     * The VAT rate and scheme an advance payment starts with; null for every other type (part 2
     * TransactionModel.getTaxSetting).
     */
    public TaxSetting getTaxSetting() {
        return null;
    }

    /**
     * A note the editor shows while its checks pass, or null.
     */
    public Info getInfo() {
        return null;
    }

    public static class Info {
        public final String text;

        public Info(String text) {
            this.text = text;
        }
    }

    public List getTypeNames() {
        return Collections.singletonList(getSettings().dialogTitle);
    }

    public int getSelectedIndex() {
        return 0;
    }

    public void selectType(int index) {
        if (index != 0)
            throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    public void selectByName(DocumentSession session, String name) {
    }

    /**
     * The journal memo for a party: "Customer Payment - Acme Ltd", or the heading alone when no
     * party is entered.
     */
    public String formatTitle(String name) {
        return name.equals("") ? getHeading() : getHeading() + " - " + name;
    }

    /**
     * The types a new money in or money out entry offers, in this order: a customer settlement, a
     * supplier settlement, an entry with lines, and an advance payment (from a customer for money
     * in, to a supplier for money out).
     */
    public static AllocationType createForMode(DocumentSession session, MoneyDirection direction) {
        List types = new ArrayList();
        types.add(new SettlementType(session, direction, ContactType.CUSTOMER));
        types.add(new SettlementType(session, direction, ContactType.SUPPLIER));
        types.add(MoneyEntryFactory.createPaymentSummary(session, direction));
        types.add(new AdvancePaymentType(session, direction));
        return new CompositeAllocationType(types);
    }

    /**
     * Allocates the credit of a credit note to the contact's invoices.
     */
    public static AllocationType createForMode(DocumentSession session, PaidItem creditNote) {
        return new AllocateCreditEditor(session, creditNote);
    }

    /**
     * Edits how an existing credit allocation is spread.
     */
    public static AllocationType createForMode(DocumentSession session, CreditNoteLine allocation) {
        return new CreditAllocationAction(allocation, allocation, session);
    }

    /**
     * Edits an existing payment.
     */
    public static AllocationType createForLedger(DocumentSession session, Bill payment) {
        return new PaymentEditor2(payment, payment, session);
    }

    public static AllocationSettings createSettings(MoneyDirection direction, boolean allocates,
            ContactType partyType) {
        return new AllocationSettings(direction, allocates, partyType);
    }

    /**
     * A credit note's credit is allocated as money in for a customer and money out for a supplier.
     */
    public static AllocationSettings buildSettings(ContactType contactType) {
        return createSettings(contactType == ContactType.SUPPLIER ? MoneyDirection.MONEY_OUT
                : MoneyDirection.MONEY_IN, true, contactType);
    }

    public static MessageFormats buildMessages(MoneyDirection direction, ContactType contactType) {
        String documents = direction == MoneyDirection.MONEY_IN ? "invoices" : "credit notes";
        if (contactType == ContactType.SUPPLIER)
            documents = direction == MoneyDirection.MONEY_IN ? "credit notes" : "invoices";
        String party = contactType == null ? "contact" : contactType.label.toLowerCase();
        return new MessageFormats(new MessageFormat("There are no outstanding " + documents
                + " of ''{0}'' to allocate to."), "''{0}'' is not a known " + party);
    }

    public static MessageFormats moneyInMessages() {
        return buildMessages(MoneyDirection.MONEY_IN, ContactType.CUSTOMER);
    }
}
