/*
 * Presents a non-empty list of allocation types as a single AllocationType, so an editor can
 * switch kinds without rebuilding. selectType moves the delegate after a range check, and
 * getTypeNames exposes the list to a chooser. getMessages is the only delegating method that looks
 * past the selected type. The list is kept as given, not copied.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxCalculation;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.calendar.CalendarDate;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.VatTreatment;

import org.apache.commons.lang.Validate;

/**
 * The types an editor's type list offers; every call goes to the selected one, the first until
 * another is selected.
 */
class CompositeAllocationType extends AllocationType {

    /**
     * Elements are cast to AllocationType on use, so an element of another class fails only when
     * it is reached.
     */
    final List types;

    private int selected;

    CompositeAllocationType(List types) {
        // Rejects null and empty lists, so index 0 exists when the object is built.
        Validate.notEmpty(types);
        this.types = types;
    }

    private AllocationType current() {
        return (AllocationType) types.get(selected);
    }

    @Override
    public List getTypeNames() {
        // A new AccountNameList over this composite is made on each call.
        return new AccountNameList(this);
    }

    @Override
    public int getSelectedIndex() {
        return selected;
    }

    @Override
    public void selectType(int index) {
        // Example: with three types, -1 or 3 throws and the selection stays as it was.
        if (index < 0 || index >= types.size())
            throw new IndexOutOfBoundsException(String.valueOf(index));
        selected = index;
    }

    @Override
    public void selectByName(DocumentSession session, String name) {
        current().selectByName(session, name);
    }

    @Override
    public String formatTitle(String name) {
        return current().formatTitle(name);
    }

    @Override
    public String getWindowTitle() {
        return current().getWindowTitle();
    }

    @Override
    public String getHeading() {
        return current().getHeading();
    }

    @Override
    public AllocationSettings getSettings() {
        return current().getSettings();
    }

    /**
     * The current type's messages, else those of the first type that has some: PaymentEditor builds
     * the allocations only when its definition has messages, and a group that can settle needs
     * them whichever type is chosen first.
     */
    @Override
    public MessageFormats getMessages() {
        MessageFormats messages = current().getMessages();
        // Example: types A, B and C, with C selected and only B having messages. C gives null, the
        // loop checks A and then B, and B's are returned. The result is null only if no type has
        // any.
        for (Iterator i = types.iterator(); messages == null && i.hasNext();)
            messages = ((AllocationType) i.next()).getMessages();
        return messages;
    }

    @Override
    public boolean isSettlement() {
        return current().isSettlement();
    }

    @Override
    public boolean isReadOnly() {
        return current().isReadOnly();
    }

    @Override
    public Amount accountFor(PaidItem invoice) {
        return current().accountFor(invoice);
    }

    @Override
    public Set getExcluded() {
        return current().getExcluded();
    }

    @Override
    public PaidItem getSource() {
        return current().getSource();
    }

    @Override
    public Object createAllocation(String party, Contact2 contact, CalendarDate date, MoneyAccount bankAccount,
            List allocations, List lines, String reference, String description, VatTreatment vatTreatment,
            Schedule schedule, Job job, TaxCalculation taxCode) {
        // Only the selected type builds the record, so the selection at save time decides which
        // kind of allocation is created.
        return current().createAllocation(party, contact, date, bankAccount, allocations, lines, reference,
                description, vatTreatment, schedule, job, taxCode);
    }

    @Override
    public TaxSetting getTaxSetting() {
        return current().getTaxSetting();
    }
}
