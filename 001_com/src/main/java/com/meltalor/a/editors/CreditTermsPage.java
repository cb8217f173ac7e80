package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.document.ContactService;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.DayOfMonthTerm;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.invoicing.WithinDaysTerms;
import com.meltalor.ui.FieldValidator;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

/**
 * Model of the new payment terms dialog: a name and either "within N days" or "by a day of this
 * or the following month". OK records the terms in the company and reports them to the listeners
 * of get(), so the terms field that asked for them selects them.
 */
public class CreditTermsPage implements ContentSupplier {

    final ContactService accounts;

    /** Within a number of days (true) or by a day of the month (false). */
    boolean daysMode = true;

    private final FieldValidator nameField;

    private final FieldValidator daysField;

    private int day = 1;

    private boolean followingMonth;

    private final List updateListeners = new ArrayList();

    private final ListenerSet saved = new ListenerSet();

    CreditTermsPage(ContactService terms, String name) {
        Validate.notNull(terms);
        this.accounts = terms;
        this.nameField = new DuplicateNameCheck(this, "Name", name);
        this.daysField = new IntegerValidator(this, "Days", "30");
    }

    public static CreditTermsPage create(String name, DocumentSession session) {
        return new CreditTermsPage(session.getReports(), name);
    }

    public ListenerRegistry get() {
        return saved;
    }

    /**
     * The dialog's refresh callbacks; reset lets them go.
     */
    public List getUpdateListeners() {
        return updateListeners;
    }

    private void fireUpdate() {
        for (Iterator it = new ArrayList(updateListeners).iterator(); it.hasNext();)
            ((Listener2) it.next()).onEvent(this);
    }

    public String getTitle() {
        return "New Payment Terms";
    }

    public String getName() {
        return nameField.getValue();
    }

    public void setTermsName(String name) {
        nameField.setValue(name);
        fireUpdate();
    }

    public boolean isFixedDays() {
        return daysMode;
    }

    public void setWithin(boolean within) {
        daysMode = within;
        fireUpdate();
    }

    public String getDaysText() {
        return daysField.getValue();
    }

    public void setDays(String days) {
        daysField.setValue(days);
        fireUpdate();
    }

    /**
     * 1 to 31.
     */
    public int getDayOfMonth() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        fireUpdate();
    }

    /**
     * By the day of the following month rather than of the invoice's month.
     */
    public boolean isFollowingMonth() {
        return followingMonth;
    }

    public void setFollowingMonth(boolean followingMonth) {
        this.followingMonth = followingMonth;
        fireUpdate();
    }

    private StatusMessage getStatus() {
        StatusMessage m = nameField.getRoot();
        if (m == null)
            m = daysField.getRoot();
        return m != null ? m : new StatusMessage("", Severity.NORMAL);
    }

    public String getStatusMessage() {
        return getStatus().getText();
    }

    public Severity getStatusSeverity() {
        return getStatus().getSeverity();
    }

    /**
     * True while OK is allowed.
     */
    public boolean isValid() {
        return getStatus().isValid();
    }

    public void ok() {
        if (!isValid())
            throw new IllegalStateException(getStatusMessage());
        PaymentTerms terms = daysMode ? (PaymentTerms) new WithinDaysTerms(getName(), Integer.parseInt(getDaysText()))
                : new DayOfMonthTerm(getName(), day, followingMonth);
        saved.fire(accounts.saveContact(terms));
    }

    /**
     * Called whenever the dialog closes.
     */
    public void reset() {
        updateListeners.clear();
    }
}
