/*
 * Holds the editable filter criteria of a transaction list and turns them into a RowFilter for its
 * LedgerModel. Most setters go through changeCriteria, which ignores an equal ColumnSpec2 and
 * otherwise stores it via setCriteria, refreshes each PartyTransactionGroup, reruns update and
 * fires modified. update builds one Condition per slot from the criteria and the lookups in the
 * two groups, has the source apply it while keeping the selected item, and then validate sets
 * status and message and fires changes. Subclasses supply the title, icon, allowed transaction
 * types and the where clauses each type allows.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.TypedValue;
import com.meltalor.a.transactions.Criterion;
import com.meltalor.a.transactions.RowFilter;
import com.meltalor.a.transactions.TransactionFilter;
import com.meltalor.a.transactions.Condition;
import com.meltalor.a.transactions.ColumnSpec2;

import app.calendar.CalendarDate;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.ValueField;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.CustomerSupplierLookup;
import com.meltalor.ui.AbstractAccountBalance;
import com.meltalor.ui.NamedItem;
import com.meltalor.ui.Severity;
import com.meltalor.ui.Formats;
import com.meltalor.ui.JobLookupBase;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.a.editors.ContactEditor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class JournalModel {

    /**
     * Result of the last validate: ERROR, WARNING or NORMAL, with message holding its text (empty
     * when NORMAL).
     */
    private Severity status;
    private String message;
    /**
     * Fired with no payload at the end of every validate and by clearChanges.
     */
    private final com.meltalor.util.ListenerSet changes = new com.meltalor.util.ListenerSet();
    /**
     * Package-visible so the entry classes read slot types and values straight from it;
     * setCriteria is the only place it is reassigned.
     */
    ColumnSpec2 criteria;
    /**
     * Exactly two PartyTransactionGroup objects, one per criterion slot; the list from
     * Arrays.asList has a fixed size.
     */
    public final List entries;
    private final LedgerModel source;
    /**
     * Fired with the new ColumnSpec2 only after changeCriteria has applied a real change.
     */
    private final com.meltalor.util.ListenerSet modified;

    /**
     * source, criteria and notifier must be non-null or Validate throws IllegalArgumentException;
     * dialogs is used without a check.
     */
    protected JournalModel(LedgerModel source, ColumnSpec2 criteria, com.meltalor.util.ListenerRegistry notifier, ServiceBinder dialogs) {
        Validate.notNull(source);
        Validate.notNull(criteria);
        Validate.notNull(notifier);
        dialogs.registerTypes(ContactEditor.class, AccountEditModel.class);
        modified = new com.meltalor.util.ListenerSet();
        this.criteria = criteria;
        this.source = source;
        DocumentSession book = source.getBook();
        // Built before initialize because buildEntry reads the lookups the groups own.
        entries = Arrays.asList(new PartyTransactionGroup[] {
                new PartyTransactionGroup(this, book, dialogs, notifier, 0),
                new PartyTransactionGroup(this, book, dialogs, notifier, 1),
        });
        // initialize is overridable and runs here before any subclass constructor body, giving
        // status and message their first values.
        initialize();
        ListUpdater.install(this, notifier);
    }

    NamedItem createJobEntry(DocumentSession book, int i) {
        return new RowEditor(this, book, "", i);
    }

    /**
     * Always builds a CUSTOMER-typed entry; like the account entry it keeps no text of its own and
     * reads and writes criteria at slot i.
     */
    final AbstractAccountBalance createCustomerEntry(DocumentSession book, int i) {
        return new CustomerEntry(this, book, "", ContactType.CUSTOMER, i);
    }

    final ValueField createAccountEntry(DocumentSession book, int i) {
        return new AccountEntry(this, book, "", true, i);
    }

    protected void initialize() {
        update(null);
    }

    /**
     * A null selection means keep what the source has selected now; apply looks that item up again
     * in the new rows.
     */
    protected void update(DocumentBase selection) {
        RowFilter n = buildQuery();
        if (selection == null)
            selection = source.getSelectedItem();
        source.apply(n, selection);
        // validate runs after apply because its last warning checks the new rows.
        validate();
    }

    private RowFilter buildQuery() {
        // A date text that does not parse gives null here; the query still runs and validate
        // reports the error afterwards.
        CalendarDate fromDate = this.getFromDate();
        CalendarDate toDate = this.getToDate();
        final List entryList = buildEntries();
        return new RowFilter(criteria.getTransactionType(),
                                    fromDate, toDate,
                                    entryList);
    }

    List buildEntries() {
        List result = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            result.add(buildEntry(i));
        }
        return result;
    }

    /**
     * For lookup-backed types the Condition carries the object resolved by that slot's group, not
     * the text; it is null when the text resolves to nothing, which findFirstError reports.
     */
    private Condition buildEntry(final int index) {
        PartyTransactionGroup list = (PartyTransactionGroup) entries.get(index);
        Criterion type = criteria.typeAt(index);
        String raw = criteria.valueAt(index);
        // negated is true exactly when the slot's raw text is empty.
        boolean negated = raw.equals("");
        if (type == Criterion.NONE) {
            return new Condition(Criterion.NONE, null, negated);
        }
        if (type == Criterion.ACCOUNT) {
            final MoneyAccount lookup = list.accountList.getOwner().getSelectedRecord();
            return new Condition(Criterion.ACCOUNT, lookup, negated);
        }
        if (type == Criterion.AMOUNT) {
            final Amount input = criteria.getAmountAt(index);
            return new Condition(Criterion.AMOUNT, input, negated);
        }
        if (type == Criterion.CUSTOMER || type == Criterion.SUPPLIER) {
            final AbstractAccountBalance customerEntry = (AbstractAccountBalance) list.partyList.getOwner();
            final Contact2 selectedContact = customerEntry.getLinkedValue();
            return new Condition(type, selectedContact, negated);
        }
        if (type == Criterion.JOB_OR_DEPT) {
            final Job job = list.jobList.getOwner().selectedJob();
            return new Condition(Criterion.JOB_OR_DEPT, job, negated);
        }
        // Any other clause type passes the raw text unchanged.
        return new Condition(type, raw, negated);
    }

    /**
     * Checks run in a fixed order and the first hit wins: bad from date, bad to date, reversed
     * range, first slot error, empty book, no matching rows. For example, when the from text does
     * not parse, that error shows even if a slot value is also bad.
     */
    private void validate() {
        if (getFromDate() == null) {
            this.message = "Invalid date: '" + criteria.getFrom() + "'";
            this.status = Severity.ERROR;
        } else if (getToDate() == null) {
            this.message = "Invalid date: '" + criteria.getTo() + "'";
            this.status = Severity.ERROR;
        } else if (getToDate().isBefore(getFromDate())) {
            this.message = "To date is before from date";
            this.status = Severity.ERROR;
        } else if (hasErrors()) {
            this.message = findFirstError();
            this.status = Severity.ERROR;
        } else if (getBookInstance().getTransactions().getItems().size() == 0) {
            this.message = "No transactions have been entered";
            this.status = Severity.WARNING;
        } else if (source.getRows().isEmpty()) {
            this.message = "No transactions match filter criteria";
            this.status = Severity.WARNING;
        } else {
            this.message = "";
            this.status = Severity.NORMAL;
        }
        // Fires on every run, even when status and message did not change.
        changes.fireEmpty();

    }

    private String findFirstError() {
        // Scans slot 0 and then slot 1, and within a slot checks account, job, customer, supplier
        // and amount in turn; the message quotes that slot's raw text. Returns null when all pass,
        // which is what hasErrors tests.
        for (int i = 0; i < 2; i++) {
            if (isInvalidAccount(i)) {
                return "Invalid Account: '" + getRawValue(i) + "'";
            }
            if (isInvalidJob(i)) {
                return "Invalid Job: '" + getRawValue(i) + "'";
            }
            if (isUnknownCustomer(i)) {
                return "Unknown Customer: '" + getRawValue(i) + "'";
            }
            if (isUnknownSupplier(i)) {
                return "Unknown Supplier: '" + getRawValue(i) + "'";
            }
            if (isInvalidAmount(i)) {
                return "Invalid Amount: '" + getRawValue(i) + "'";
            }
        }
        return null;
    }

    private boolean isInvalidAmount(int i) {
        if (criteria.typeAt(i) != Criterion.AMOUNT) {
            return false;
        }
        String s = criteria.valueAt(i);
        // Empty text is never an amount error; other text must be accepted by parseMoneyOrNull, or
        // the message becomes "Invalid Amount: '<text>'".
        return !s.equals("") && Formats.parseMoneyOrNull(s, true) == null;
        
    }

    private boolean hasErrors() {
        return findFirstError() != null;
    }

    private boolean isInvalidJob(int i) {
        // Each lookup check has the same shape: the right clause type, non-empty text in the entry
        // and no resolved object. Blank text counts as no filter, not as an error.
        return criteria.typeAt(i) == Criterion.JOB_OR_DEPT && !getJobEntry(i).getName().equals("") && getJobEntry(i).selectedJob() == null;
    }

    public boolean isInvalidAccount(int i) {
        return criteria.typeAt(i) == Criterion.ACCOUNT && !getEditableEntry(i).getName().equals("") && getEditableEntry(i).getSelectedRecord() == null;
    }

    public boolean isUnknownCustomer(int i) {
        return criteria.typeAt(i) == Criterion.CUSTOMER && !getCustomerEntry(i).getName().equals("") && getCustomerEntry(i).getLinkedValue() == null;
    }

    public boolean isUnknownSupplier(int i) {
        return criteria.typeAt(i) == Criterion.SUPPLIER && !getCustomerEntry(i).getName().equals("") && getCustomerEntry(i).getLinkedValue() == null;
    }

    public void setFromDate(String text) {
        changeCriteria(criteria.withFrom(Formats.formatDateText(text)));
    }

    public void setToDate(String text) {
        changeCriteria(criteria.withTo(Formats.formatDateText(text)));
    }

    // applies the criteria and notifies listeners of the change
    void changeCriteria(ColumnSpec2 bk) {
        // An equal ColumnSpec2 is a no-op, so modified fires only on a real change.
        if (criteria.equals(bk)) {
            return;
        }
        setCriteria(bk);
        // Fires after setCriteria, so listeners already see the new criteria, the refreshed groups
        // and the rerun query.
        modified.fire(bk);
    }

    /**
     * Public entry that does not fire modified, unlike changeCriteria.
     */
    public void setCriteria(ColumnSpec2 bk) {
        if (this.criteria.equals(bk)) {
            return;
        }
        this.criteria = bk;
        // Groups refresh their party type before initialize, since the query is then built from
        // them.
        for (Iterator i = entries.iterator(); i.hasNext();) {
            PartyTransactionGroup s = (PartyTransactionGroup) i.next();
            s.updatePartyType();
        }
        initialize();
    }

    public Severity getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFromText() {
        return criteria.getFrom();
    }

    public String getToText() {
        return criteria.getTo();
    }

    /**
     * Open bounds are kept as blank text. If the computed date is the MIN_DATE or MAX_DATE object
     * itself, the text is empty, and getFromDate or getToDate maps it back; e.g. if range.getStart
     * returns MIN_DATE, the from text is "" and getFromDate returns MIN_DATE.
     */
    public void setPeriod(DateRange range, CalendarDate defaultDate) {
        final CalendarDate from = computeFromDate(range, defaultDate);
        final CalendarDate to = computeToDate(range, defaultDate);
        String fromText = formatDate(from, CalendarDate.MIN_DATE);
        String toText = formatDate(to, CalendarDate.MAX_DATE);
        changeCriteria(criteria.withDates(fromText, toText));
    }

    private CalendarDate computeToDate(
            DateRange range, CalendarDate defaultDate) {
        // THIS_FINANCIAL_YEAR ignores defaultDate and ends at YearEndBuilder.endOfYear of the
        // book's financial year start.
        if (range == DateRange.THIS_FINANCIAL_YEAR) {
            return YearEndBuilder.endOfYear(getDefaultDate());
        }
        else
            return range.getEnd(defaultDate);
    }

    private CalendarDate computeFromDate(
            DateRange range, CalendarDate defaultDate) {
        // THIS_FINANCIAL_YEAR starts at the book's financial year start instead of using
        // defaultDate.
        if (range == DateRange.THIS_FINANCIAL_YEAR) {
            return getDefaultDate();
        }
        else
            return range.getStart(defaultDate);
    }

    private CalendarDate getDefaultDate() {
        return getBookInstance().getTransactions().getFinancialYearStart();
    }

    private String formatDate(CalendarDate from, CalendarDate def) {
        // Compared by identity, so only the constant itself becomes blank; an equal but separate
        // date object is formatted.
        if (from == def) {
            return "";
        }
        return Formats.formatDate(from);
    }

    public void setTransactionType(TransactionFilter transactionType) {
        // The type must be in getAvailableTypes, else IllegalArgumentException and nothing
        // changes.
        if (!isSupportedType(transactionType)) {
            throw new IllegalArgumentException();
        }
        List columns = new ArrayList();
        for (Iterator it = criteria.getCriteria().iterator(); it.hasNext();) {
            TypedValue col = (TypedValue) it.next();
            // A slot whose clause the new type does not allow is reset to NONE with empty text;
            // the other slots keep their clause and value.
            if (!supportsClauseFor(transactionType, col.getKind())) {
                col = new TypedValue(Criterion.NONE, "");
            }
            columns.add(col);
        }
        changeCriteria(new ColumnSpec2(criteria.getFrom(), criteria.getTo(), transactionType, criteria.isAdvanced(), columns));
    }

    public TransactionFilter getTransactionType() {
        return criteria.getTransactionType();
    }

    public void setWhereClause(Criterion clause, int index) {
        // initialize runs even when changeCriteria found no change, so query and status are
        // rebuilt either way; on a real change update runs twice.
        applyWhereClause(clause, index);
        initialize();
    }

    private void applyWhereClause(Criterion clause, int index) {
        // A clause not in getWhereClauses for the current type throws before the criteria change.
        if (!supportsClause(clause)) {
            throw new IllegalArgumentException("Where Clause [" + clause.text + "] not valid for [" + criteria.getTransactionType().getLabel() + "]");
        }
        changeCriteria(criteria.withClause(clause, index));
    }

    public Criterion getWhereClause(int index) {
        return criteria.typeAt(index);
    }

    public void formatValue(String value, int index) {
        changeCriteria(criteria.withValueAt(value, index));
    }

    /**
     * True only for a plain text slot: not NONE and not backed by an account, customer/supplier or
     * job lookup.
     */
    public boolean isEditable(int index) {
        return !isCustomerClause(index) && !isPartyClause(index) && !isJobClause(index) && criteria.typeAt(index) != Criterion.NONE;
    }

    public boolean isCustomerClause(int index) {
        // True only for the ACCOUNT clause.
        return criteria.typeAt(index) == Criterion.ACCOUNT;
    }

    public boolean isPartyClause(int index) {
        return criteria.typeAt(index) == Criterion.CUSTOMER || criteria.typeAt(index) == Criterion.SUPPLIER;
    }

    public boolean isJobClause(int index) {
        return criteria.typeAt(index) == Criterion.JOB_OR_DEPT;
    }

    public String getRawValue(int index) {
        return criteria.valueAt(index);
    }

    public ColumnSpec2 createCriteria(TransactionFilter filter, String from, String to, boolean included, List clauses) {
        return new ColumnSpec2(from, to, filter, included, clauses);
    }

    public abstract List getAvailableTypes();

    public AccountSelectionPanel getAccountList(int index) {
        return ((PartyTransactionGroup) entries.get(index)).accountList;
    }

    public ValueField getEditableEntry(int index) {
        return ((PartyTransactionGroup) entries.get(index)).accountList.getOwner();
    }

    public CustomerSupplierLookup getPartySource(int index) {
        return ((PartyTransactionGroup) entries.get(index)).partyList;
    }

    public AbstractAccountBalance getCustomerEntry(int index) {
        return (AbstractAccountBalance) ((PartyTransactionGroup) entries.get(index)).partyList.getOwner();
    }

    public JobLookupBase getJobEntry(int index) {
        return ((PartyTransactionGroup) entries.get(index)).jobList.getOwner();
    }

    public com.meltalor.util.ListenerRegistry getChanges() {
        return changes;
    }

    public DocumentSession getBookInstance() {
        return source.getBook();
    }

    public boolean supportsSeries() {
        return false;
    }

    public boolean isAdvanced() {
        return criteria.isAdvanced();
    }

    public void setAdvanced(boolean included) {
        changeCriteria(criteria.withAdvanced(included));
    }

    public LedgerModel getSource() {
        return source;
    }

    /**
     * Empty text gives the blank default (MIN_DATE for from, MAX_DATE for to); text that
     * parseDateStrict rejects gives null, which validate reports as an invalid date.
     */
    private CalendarDate parseDate(String dateString, CalendarDate blank) {
        if (dateString.equals("")) {
            return blank;
        }
        try {
            return Formats.parseDateStrict(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public CalendarDate getFromDate() {
        return parseDate(criteria.getFrom(), CalendarDate.MIN_DATE);
    }

    public CalendarDate getToDate() {
        return parseDate(criteria.getTo(), CalendarDate.MAX_DATE);
    }

    boolean isSupportedType(TransactionFilter transactionType) {
        return getAvailableTypes().contains(transactionType);
    }

    public List getWhereClauses() {
        return getClausesFor(criteria.getTransactionType());
    }

    public com.meltalor.util.ListenerSet getModified() {
        return modified;
    }

    protected abstract List getClausesFor(TransactionFilter transactionType);

    public boolean supportsClause(Criterion filter) {
        return getWhereClauses().contains(filter);
    }

    private boolean supportsClauseFor(TransactionFilter transactionType, Criterion c) {
        return getClausesFor(transactionType).contains(c);
    }

    public ColumnSpec2 getCriteria() {
        return criteria;
    }

    public abstract String getTitle();

    public String getSourceName() {
        return getSource().getTitle();
    }

    public List getPartyList() {
        // null unless a subclass makes supportsSeries return true; then the source's header items.
        if (!supportsSeries()) {
            return null;
        }
        return source.getHeaders();
    }

    public void clearChanges() {
        changes.fireEmpty();
    }

    public abstract ImageResource getIcon();

    public String displayValue(String raw, int index) {
        // How the raw text is shown depends on the slot's current clause type.
        Criterion t = criteria.typeAt(index);
        return t.describe(raw);
    }
}
