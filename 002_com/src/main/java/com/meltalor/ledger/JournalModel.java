package com.meltalor.ledger;

import a.a.a.b;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.UndoableJournal;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.AccountListView;
import com.meltalor.ui.AccountSelector;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.ColumnModel;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.ContactSelector;
import com.meltalor.ui.EditorField;
import com.meltalor.ui.MessageSeverity;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.ui.SubAccountTreeNode;
import com.meltalor.ui.invoice.InvoiceDialog;
import com.meltalor.ui.invoice.InvoiceModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Editable search criteria (date range, transaction type and one clause per column) kept in step
 * with a LedgerModel. Each criteria change queries the ledger again and recomputes the status
 * message.
 */
public abstract class JournalModel {

    private MessageSeverity status;
    private String message;
    private final com.meltalor.util.EventDispatcher changes = new com.meltalor.util.EventDispatcher();
    ColumnSet criteria;
    public final List entries;
    private final LedgerModel source;
    private final com.meltalor.util.EventDispatcher modified;

    /**
     * dialogs is not checked; a null one throws on bind.
     */
    JournalModel(LedgerModel source, ColumnSet criteria, com.meltalor.util.EventSource notifier, BaseDialogContext dialogs) {
        Validate.notNull(source);
        Validate.notNull(criteria);
        Validate.notNull(notifier);
        dialogs.bind(InvoiceModel.class, InvoiceDialog.class);
        modified = new com.meltalor.util.EventDispatcher();
        this.criteria = criteria;
        this.source = source;
        Document book = source.getBook();
        // One group per criteria column, at indexes 0 and 1. These indexes must match the column
        // indexes in criteria and the fixed bound in findFirstError.
        entries = Arrays.asList(new PartyTransactionGroup[] {
                new PartyTransactionGroup(this, book, dialogs, notifier, 0),
                new PartyTransactionGroup(this, book, dialogs, notifier, 1),
        });
        // Runs after entries and source are set, because the query reads the group selectors and
        // applies to the source.
        initialize();
        ListUpdater.install(this, notifier);
    }

    private EditorField createEntry(Document book, int i) {
        return new RowEditor(this, book, "", i);
    }

    final ContactSelector createCustomerEntry(Document book, int i) {
        return new CustomerEntry(this, book, "", ContactType.CUSTOMER, i);
    }

    final AccountSelector createAccountEntry(Document book, int i) {
        return new AccountEntry(this, book, "", true, i);
    }

    protected void initialize() {
        update(null);
    }

    protected void update(LedgerEntity selection) {
        TransactionFilter n = buildQuery();
        // A null selection keeps whatever row the ledger already has selected across the new
        // query.
        if (selection == null)
            selection = source.getSelectedItem();
        source.apply(n, selection);
        // Must follow apply, since the empty-result warning reads the newly applied rows.
        validate();
    }

    /**
     * Either date may be null when its text does not parse. The query is still applied, and
     * validate reports the bad date.
     */
    private TransactionFilter buildQuery() {
        b fromDate = this.getFromDate();
        b toDate = this.getToDate();
        final List entryList = buildEntries();
        return new TransactionFilter(criteria.getTransactionType(),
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
     * For account, party and job clauses the value comes from the group's resolved selector, not
     * the raw text. Other types pass the raw text through.
     */
    private RowPredicate buildEntry(final int index) {
        PartyTransactionGroup list = (PartyTransactionGroup) entries.get(index);
        SearchFieldType type = criteria.typeAt(index);
        String raw = criteria.valueAt(index);
        boolean negated = raw.equals("");
        if (type == SearchFieldType.NONE) {
            return new RowPredicate(SearchFieldType.NONE, null, negated);
        }
        if (type == SearchFieldType.ACCOUNT) {
            final Account2 lookup = list.invoiceList.getAccountTree().getAccount();
            return new RowPredicate(SearchFieldType.ACCOUNT, lookup, negated);
        }
        if (type == SearchFieldType.AMOUNT) {
            final Money input = criteria.getValueAt(index);
            return new RowPredicate(SearchFieldType.AMOUNT, input, negated);
        }
        if (type == SearchFieldType.CUSTOMER_NAME || type == SearchFieldType.SUPPLIER_NAME) {
            final ContactSelector customerEntry = (ContactSelector) list.partyList.getSelector();
            final Contact2 selectedContact = customerEntry.getContact();
            return new RowPredicate(type, selectedContact, negated);
        }
        if (type == SearchFieldType.JOB_OR_DEPT) {
            final Job job = list.ledger.buildSuggestions().getSelected();
            return new RowPredicate(SearchFieldType.JOB_OR_DEPT, job, negated);
        }
        return new RowPredicate(type, raw, negated);
    }

    private void validate() {
        // Checks run in priority order and only the first failure is reported. Both date checks
        // come before the range check, which calls a method on the to date and needs both dates
        // non-null.
        if (getFromDate() == null) {
            this.message = "Invalid date: '" + criteria.getFrom() + "'";
            this.status = MessageSeverity.ERROR;
        } else if (getToDate() == null) {
            this.message = "Invalid date: '" + criteria.getTo() + "'";
            this.status = MessageSeverity.ERROR;
        } else if (getToDate().a_8(getFromDate())) {
            this.message = "To date is before from date";
            this.status = MessageSeverity.ERROR;
        } else if (hasErrors()) {
            this.message = findFirstError();
            this.status = MessageSeverity.ERROR;
        } else if (getBookInstance().getBook().getTransactions().size() == 0) {
            this.message = "No transactions have been entered";
            this.status = MessageSeverity.WARNING;
        } else if (source.getRows().isEmpty()) {
            this.message = "No transactions match filter criteria";
            this.status = MessageSeverity.WARNING;
        } else {
            this.message = "";
            this.status = MessageSeverity.NORMAL;
        }
        // Fired on every validation, even when message and status are unchanged.
        changes.fireEmpty();

    }

    private String findFirstError() {
        // 2 is the number of entry groups. Errors are reported by column first, then in the order
        // below. Returns null when there are none, which hasErrors relies on.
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
        if (criteria.typeAt(i) != SearchFieldType.AMOUNT) {
            return false;
        }
        String s = criteria.valueAt(i);
        // A blank amount is not an error; only non-blank text that fails to parse is.
        return !s.equals("") && MoneyDateFormats.parseMoneyValue(s, true) == null;
        
    }

    private boolean hasErrors() {
        return findFirstError() != null;
    }

    private boolean isInvalidJob(int i) {
        // As with the other lookup checks, blank text never counts as invalid; only text that
        // resolves to nothing does.
        return criteria.typeAt(i) == SearchFieldType.JOB_OR_DEPT && !getJobEntry(i).getText().equals("") && getJobEntry(i).getSelected() == null;
    }

    public boolean isInvalidAccount(int i) {
        return criteria.typeAt(i) == SearchFieldType.ACCOUNT && !getEditableEntry(i).getText().equals("") && getEditableEntry(i).getAccount() == null;
    }

    public boolean isUnknownCustomer(int i) {
        return criteria.typeAt(i) == SearchFieldType.CUSTOMER_NAME && !getCustomerEntry(i).getText().equals("") && getCustomerEntry(i).getContact() == null;
    }

    public boolean isUnknownSupplier(int i) {
        return criteria.typeAt(i) == SearchFieldType.SUPPLIER_NAME && !getCustomerEntry(i).getText().equals("") && getCustomerEntry(i).getContact() == null;
    }

    public void setFromDate(String text) {
        changeCriteria(criteria.withFrom(MoneyDateFormats.normalizeDateString(text)));
    }

    public void setToDate(String text) {
        changeCriteria(criteria.withTo(MoneyDateFormats.normalizeDateString(text)));
    }

    // applies the criteria and notifies listeners of the change
    void changeCriteria(ColumnSet bk) {
        // Equal criteria return early without firing modified. The new criteria are installed
        // before listeners are told.
        if (criteria.equals(bk)) {
            return;
        }
        setCriteria(bk);
        modified.fire(bk);
    }

    /**
     * Unlike changeCriteria, this never fires modified. Groups are updated before initialize so
     * buildEntry reads refreshed selectors.
     */
    public void setCriteria(ColumnSet bk) {
        if (this.criteria.equals(bk)) {
            return;
        }
        this.criteria = bk;
        for (Iterator i = entries.iterator(); i.hasNext();) {
            PartyTransactionGroup s = (PartyTransactionGroup) i.next();
            s.update();
        }
        initialize();
    }

    public MessageSeverity getStatus() {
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
     * A bound equal to the value parseDate substitutes for blank text is stored as an empty
     * string, so it parses back to the same value.
     */
    public void setPeriod(DateRange range, b defaultDate) {
        final b from = computeFromDate(range, defaultDate);
        final b to = computeToDate(range, defaultDate);
        String fromText = formatDate(from, b.a_5);
        String toText = formatDate(to, b.b_4);
        changeCriteria(criteria.withDates(fromText, toText));
    }

    private b computeToDate(
            DateRange range, b defaultDate) {
        // The financial year ignores defaultDate and runs from the book start date to that date's
        // year end.
        if (range == DateRange.THIS_FINANCIAL_YEAR) {
            return UndoableJournal.yearEndDate(getDefaultDate());
        }
        else
            return range.getEnd(defaultDate);
    }

    private b computeFromDate(
            DateRange range, b defaultDate) {
        if (range == DateRange.THIS_FINANCIAL_YEAR) {
            return getDefaultDate();
        }
        else
            return range.getStart(defaultDate);
    }

    private b getDefaultDate() {
        return getBookInstance().getBook().getStartDate();
    }

    private String formatDate(b from, b def) {
        // Reference comparison: only the exact same instance maps back to blank.
        if (from == def) {
            return "";
        }
        return MoneyDateFormats.formatDateTime(from);
    }

    public void setTransactionType(TransactionListFilter transactionType) {
        // Throws IllegalArgumentException for a type not in getAvailableTypes().
        if (!isSupportedType(transactionType)) {
            throw new IllegalArgumentException();
        }
        List columns = new ArrayList();
        for (Iterator it = criteria.getColumns().iterator(); it.hasNext();) {
            Criterion col = (Criterion) it.next();
            // Columns the new type does not allow are reset to NONE with an empty value, so the
            // column count and positions stay the same.
            if (!supportsClauseFor(transactionType, col.getType())) {
                col = new Criterion(SearchFieldType.NONE, "");
            }
            columns.add(col);
        }
        changeCriteria(new ColumnSet(criteria.getFrom(), criteria.getTo(), transactionType, criteria.isIncluded(), columns));
    }

    public TransactionListFilter getTransactionType() {
        return criteria.getTransactionType();
    }

    public void setWhereClause(SearchFieldType clause, int index) {
        applyWhereClause(clause, index);
        // Runs even when the clause was unchanged and changeCriteria returned early, so the ledger
        // is always queried again.
        initialize();
    }

    private void applyWhereClause(SearchFieldType clause, int index) {
        // Rejects clauses not offered for the current transaction type.
        if (!supportsClause(clause)) {
            throw new IllegalArgumentException("Where Clause [" + clause.label + "] not valid for [" + criteria.getTransactionType().getName() + "]");
        }
        changeCriteria(criteria.withClause(clause, index));
    }

    public SearchFieldType getWhereClause(int index) {
        return criteria.typeAt(index);
    }

    public void formatValue(String value, int index) {
        changeCriteria(criteria.withValueAt(value, index));
    }

    public boolean isEditable(int index) {
        // Only free-text clauses are editable. Account, party and job clauses are edited through
        // their selectors, and NONE is not editable at all.
        return !isCustomerClause(index) && !isPartyClause(index) && !isJobClause(index) && criteria.typeAt(index) != SearchFieldType.NONE;
    }

    public boolean isCustomerClause(int index) {
        return criteria.typeAt(index) == SearchFieldType.ACCOUNT;
    }

    public boolean isPartyClause(int index) {
        return criteria.typeAt(index) == SearchFieldType.CUSTOMER_NAME || criteria.typeAt(index) == SearchFieldType.SUPPLIER_NAME;
    }

    public boolean isJobClause(int index) {
        return criteria.typeAt(index) == SearchFieldType.JOB_OR_DEPT;
    }

    public String getRawValue(int index) {
        return criteria.valueAt(index);
    }

    public ColumnSet createCriteria(TransactionListFilter filter, String from, String to, boolean included, List clauses) {
        return new ColumnSet(from, to, filter, included, clauses);
    }

    public abstract List getAvailableTypes();

    public AccountListView getEntryOwner(int index) {
        return ((PartyTransactionGroup) entries.get(index)).invoiceList;
    }

    public AccountSelector getEditableEntry(int index) {
        return ((PartyTransactionGroup) entries.get(index)).invoiceList.getAccountTree();
    }

    public ContactLookup getPartySource(int index) {
        return ((PartyTransactionGroup) entries.get(index)).partyList;
    }

    public ContactSelector getCustomerEntry(int index) {
        return (ContactSelector) ((PartyTransactionGroup) entries.get(index)).partyList.getSelector();
    }

    public SubAccountTreeNode getJobEntry(int index) {
        return ((PartyTransactionGroup) entries.get(index)).ledger.buildSuggestions();
    }

    public com.meltalor.util.EventSource getChanges() {
        return changes;
    }

    Document getBookInstance() {
        return source.getBook();
    }

    public boolean supportsSeries() {
        return false;
    }

    public boolean isIncluded() {
        return criteria.isIncluded();
    }

    public void setIncluded(boolean included) {
        changeCriteria(criteria.withIncluded(included));
    }

    public LedgerModel getSource() {
        return source;
    }

    private b parseDate(String dateString, b blank) {
        // Blank text yields the given blank value; unparseable text yields null, which validate
        // reports as an invalid date.
        if (dateString.equals("")) {
            return blank;
        }
        try {
            return MoneyDateFormats.parseDateFlexible(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public b getFromDate() {
        return parseDate(criteria.getFrom(), b.a_5);
    }

    public b getToDate() {
        return parseDate(criteria.getTo(), b.b_4);
    }

    boolean isSupportedType(TransactionListFilter transactionType) {
        return getAvailableTypes().contains(transactionType);
    }

    public List getWhereClauses() {
        return getClausesFor(criteria.getTransactionType());
    }

    public com.meltalor.util.EventDispatcher getModified() {
        return modified;
    }

    abstract List getClausesFor(TransactionListFilter transactionType);

    public boolean supportsClause(SearchFieldType filter) {
        return getWhereClauses().contains(filter);
    }

    private boolean supportsClauseFor(TransactionListFilter transactionType, SearchFieldType c) {
        return getClausesFor(transactionType).contains(c);
    }

    public ColumnSet getCriteria() {
        return criteria;
    }

    public abstract String getTitle();

    public String getSourceName() {
        return getSource().getTitle();
    }

    protected List getPartyList() {
        // supportsSeries is false here, so this returns null unless a subclass overrides it.
        if (!supportsSeries()) {
            return null;
        }
        return source.getHeaders();
    }

    public void clearChanges() {
        changes.fireEmpty();
    }

    public abstract ColumnModel getColumnModel();

    public String displayValue(String raw, int index) {
        SearchFieldType t = criteria.typeAt(index);
        return t.decorate(raw);
    }
}
