package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.BalanceFilter;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ui.FieldValidator;
import com.meltalor.ui.Formats;
import com.meltalor.ui.Provider;

/**
 * The allocation table of a settlement in PaymentEditor: the chosen contact's invoices (or credit
 * notes) on the side the type allocates to, and the amount applied to each, kept as typed text.
 * getRows gives them as ColumnValue rows; an edit re-runs the editor's checks.
 */
public class FormModel {

    /** PaidItem to the text of the amount applied; a blank or missing text is not applied. */
    final Map values;

    final FieldChangeHandler context;

    final FieldValidator amountField;

    final AllocationType settings;

    final DocumentSession session;

    final Runnable onChange;

    final List items = new ArrayList();

    boolean showPaid;

    FormModel(Map values, FieldChangeHandler context, FieldValidator amountField, AllocationType settings,
            DocumentSession session, Runnable onChange) {
        this.values = new HashMap(values);
        this.context = context;
        this.amountField = amountField;
        this.settings = settings;
        this.session = session;
        this.onChange = onChange;
        refreshItems();
    }

    /** The sign the amounts are shown with, as the editor's amount. */
    boolean isCustomer() {
        return settings.getSettings().isCustomer;
    }

    /**
     * Reloads the contact's documents in date order: those on this side with an amount open (all
     * of them while paid ones are shown), those already applied and those the edited record holds.
     * The document whose credit is allocated is never listed.
     */
    public void refreshItems() {
        items.clear();
        Contact2 contact = context.getContact();
        if (contact == null)
            return;
        Set own = settings.getExcluded();
        for (Iterator i = session.getTagStore().listEntries(contact, BalanceFilter.ALL).iterator(); i.hasNext();) {
            PaidItem item = (PaidItem) i.next();
            Amount total = item.netTotal2();
            if (item == settings.getSource() || item.isDraft() || total.isZero()
                    || total.isNonNegative() != isCustomer())
                continue;
            if (showPaid || !settings.accountFor(item).isZero() || own.contains(item) || values.containsKey(item))
                items.add(item);
        }
    }

    public void setShowPaid(boolean showPaid) {
        this.showPaid = showPaid;
        refreshItems();
        onChange.run();
    }

    public List getEntries() {
        return items;
    }

    public List getRows() {
        return new ElementList(this);
    }

    /** The rows with an amount applied. */
    public List getCheckedItems() {
        List checked = new ArrayList();
        for (Iterator i = getRows().iterator(); i.hasNext();) {
            ColumnValue row = (ColumnValue) i.next();
            if (row.isApplied())
                checked.add(row);
        }
        return checked;
    }

    public List getSelectedItems() {
        return getCheckedItems();
    }

    /** "Invoice" unless this side of the contact's documents are its credit notes. */
    String documentLabel() {
        boolean supplier = settings.getSettings().partyType == ContactType.SUPPLIER;
        return supplier == isCustomer() ? "Credit Note" : "Invoice";
    }

    public String getNumberHeader() {
        return documentLabel() + " No.";
    }

    public String getTotalHeader() {
        return documentLabel() + " Total";
    }

    String getText(PaidItem item) {
        String text = (String) values.get(item);
        return text == null ? "" : text;
    }

    void setText(PaidItem item, String text) {
        values.put(item, text);
        onChange.run();
    }

    /** Null when the text is blank or doesn't parse. */
    Amount amountOf(PaidItem item) {
        return Formats.tryParseMoney(getText(item), isCustomer());
    }

    /** The total applied to the listed documents. */
    public Amount computeTotal() {
        Amount total = Amount.ZERO;
        for (Iterator i = items.iterator(); i.hasNext();) {
            Amount amount = amountOf((PaidItem) i.next());
            if (amount != null)
                total = total.add(amount);
        }
        return total;
    }

    public Amount getDefaultAmount() {
        return computeTotal();
    }

    public boolean isAllBlank() {
        for (Iterator i = items.iterator(); i.hasNext();) {
            if (!getText((PaidItem) i.next()).trim().equals(""))
                return false;
        }
        return true;
    }

    /** The allocations to record: an ItemAmount for each listed document with a nonzero amount. */
    public List buildBalances() {
        List balances = new ArrayList();
        for (Iterator i = items.iterator(); i.hasNext();) {
            PaidItem item = (PaidItem) i.next();
            Amount amount = amountOf(item);
            if (amount != null && !amount.isZero())
                balances.add(new ItemAmount(item, amount));
        }
        return balances;
    }

    public Provider createTaxValidator() {
        return new DependentFieldValidator(this);
    }

    public Provider createBalanceValidator() {
        return new CreditNoteAllocationValidator(this);
    }

    public Provider createAmountValidator() {
        return new AllocationRowCheck(this, AllocationRowCheck.FORMAT);
    }

    public Provider createDateValidator() {
        return new AllocationRowCheck(this, AllocationRowCheck.SIGN);
    }

    public Provider createSummaryValidator() {
        return new AllocationRowCheck(this, AllocationRowCheck.BALANCE);
    }
}
