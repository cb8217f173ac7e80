/*
 * Holds the filter criteria for a ledger screen and turns them into queries on a SelectionModel.
 * Every change goes through applyCriteria, which ignores equal criteria, stores the new value,
 * tells the two SubLedgerPanels views and reloads. Once that is done it fires the filter notifier.
 * A reload builds a Query from the parsed dates plus one ClauseValue per view, then recomputes the
 * status and fires the change notifier. Subclasses decide which filters and clauses are allowed,
 * as well as the title and the report icon.
 */
package com.meltalor.a.transactions;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactType;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;
import com.meltalor.document.DocumentSession;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.AbstractAccountBalance;
import com.meltalor.ui.CustomerSupplierLookup;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.JobLookupBase;
import com.meltalor.ui.NamedItem;
import com.meltalor.ui.RowSource;
import com.meltalor.ui.Severity;
import com.meltalor.ui.ValueField;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Ledger model holding the filter criteria, two where-clause views and the source of transactions
 */
public abstract  class LedgerModel  {

    /**
     * The criteria used to filter the data
     */
    Criteria criteria;

    /**
     * Written together with statusMessage by updateStatus on every reload, including the first
     * reload inside the constructor; the message is empty whenever the status is NORMAL.
     */
    private Severity status;
    
    private String statusMessage;
    
    /**
     * Fired with no payload after each status update and by clearFilterNotifier, and handed out by
     * getChangeNotifier.
     */
    private final ListenerSet changeNotifier = new ListenerSet();
    
    /**
     * The two views, one per where clause
     */
    public final List views;

    /**
     * Source of transactions
     */
    private final SelectionModel source;
    
    /**
     * Notified when the criteria change
     */
    private final ListenerSet filterNotifier = new ListenerSet();

    /**
     * The views must exist before reload, because buildQuery reads one clause value from each
     * view; each view is given its slot index, 0 or 1. ExportWatcher registration comes last,
     * after the first query has been set.
     */
    LedgerModel(SelectionModel source, Criteria criteria, ListenerRegistry listeners, ServiceBinder binder) {
    	Validate.notNull(source);
    	Validate.notNull(criteria);
        Validate.notNull(listeners);
    	binder.registerTypes(ContactEditor.class, AccountEditModel.class);
        this.criteria = criteria;
        this.source = source;
        DocumentSession document = source.getBook();
	    this.views = Arrays.asList(new SubLedgerPanels(this, document, binder, listeners, 0), new SubLedgerPanels(this, document, binder,
	            listeners, 1));
        reload();
        ExportWatcher.register(this, listeners);
    }
    
    NamedItem newAccountRow(DocumentSession document, int row) {
    	return new CustomFieldEntry(this, document, "", row);
    }
    
    final AbstractAccountBalance newCustomerRow(DocumentSession document, int row) {
    	return new CustomerRow(this, document, "", ContactType.CUSTOMER, row);
    }

    /**
     * The editor reads and writes criteria slot row directly, so row must be a valid clause index.
     */
    final ValueField newEditableRow(DocumentSession document, int row) {
    	return new AccountEditor(this, document, "", true, row);
    }

    /**
     * Passing null keeps whichever document is selected now.
     */
    protected void reload() {
    	reloadFor(null);
    }
    
    /**
     * Reload data, keeping the given item selected
     * @param referenceDate item to select, the current selection when null
     */
    protected void reloadFor(DocumentBase referenceDate) {
   		// The query is built before the selection is read; setQuery then re-selects that document
   		// in the new result, or clears the selection when the document is no longer present.
   		Query query = buildQuery();
    	if (referenceDate == null) {
    		referenceDate = source.getSelectedItem();
    	}
   		source.setQuery(query, referenceDate);
        updateStatus();
    }

	/**
	 * Dates that fail to parse reach the Query as null; updateStatus reports them afterwards.
	 */
	private Query buildQuery() {
		CalendarDate from = getFromDateValue();
        CalendarDate to = getToDateValue();
		List list = buildViews();
		return new Query(this.criteria.getFilter(), from, to, list);
	}

	/**
	 * Gives one ClauseValue per view in view order, so the list length always equals the number of
	 * views, which the constructor sets to two.
	 */
	List buildViews() {
		List list = new ArrayList();
		for (int n = 0; n < views.size(); n++) {
			list.add(clauseValueAt(n));
		}
		return list;
	}

	/**
	 * Turns slot n into a typed ClauseValue. Account, contact and job clauses carry the object
	 * that the matching view control resolved from its text, while amounts come from the criteria
	 * and any other clause carries the raw text. The exclusive flag is true exactly when the
	 * slot's text is empty.
	 */
	private ClauseValue clauseValueAt(int n) {
		SubLedgerPanels view = (SubLedgerPanels) views.get(n);
		Clause clause = this.criteria.clauseAt(n);
        String value = this.criteria.valueAt(n);
        boolean exclusive = value.equals("");
        if (clause == Clause.NONE) {
            return new ClauseValue(Clause.NONE, null, exclusive);
        } else if (clause == Clause.ACCOUNT) {
            MoneyAccount account = view.ledger.valueField().getAccount();
            return new ClauseValue(Clause.ACCOUNT, account, exclusive);
        } else if (clause == Clause.AMOUNT) {
            Amount amount = this.criteria.amountAt(n);
            return new ClauseValue(Clause.AMOUNT, amount, exclusive);
        } else if (clause == Clause.SUPPLIER || clause == Clause.CUSTOMER) {
            Contact contact = ((AbstractAccountBalance) view.transactionPanel.balanceRow()).getLinkedValue();
            return new ClauseValue(clause, contact, exclusive);
        } else if (clause == Clause.JOB) {
            Job job = view.detailPanel.jobLookup().selectedJob();
            return new ClauseValue(Clause.JOB, job, exclusive);

        } else {
        	return new ClauseValue(clause, value, exclusive);
        }
	}
    
    /**
     * Checks run in a fixed priority and only the first failing one sets the message: from date,
     * to date, reversed range, a bad clause value, an empty book, then no matching rows. Empty
     * from and to texts parse to MIN_DATE and MAX_DATE, so neither date check fires for them.
     */
    private void updateStatus() {
    	if (getFromDateValue() == null) {
    		statusMessage = "Invalid date: '"+criteria.getFrom()+"'";
    		status = Severity.ERROR;
    	} else if (getToDateValue() == null) {
    		statusMessage = "Invalid date: '"+criteria.getTo()+"'";
    		status = Severity.ERROR;
    	} else if (getToDateValue().isBefore(getFromDateValue()) ) {
            statusMessage = "To date is before from date";
            status = Severity.ERROR;
    	} else if (hasValidationError()) {
    		statusMessage = findValidationError();
    		status = Severity.ERROR;
    	} else if (getLedgerAccounts().getCalendar().getEntries().size() == 0) {
    		statusMessage = "No transactions have been entered";
    		status = Severity.WARNING;
    	} else if (source.getItems().isEmpty()) {
    		statusMessage = "No transactions match filter criteria";
    		status = Severity.WARNING;
    	} else {
    		statusMessage = "";
    		status = Severity.NORMAL;
    	}
    	// Listeners are notified even when the status and message did not change.
    	changeNotifier.fireEmpty();
    }
    
    /**
     * Scans slot 0, then slot 1, and returns the first problem found, or null if there is none.
     * Each test also checks the slot's clause, so at most one test can apply to a slot.
     */
    private String findValidationError() {
    	for (int n = 0; n < 2; n++) {
    		if (hasInvalidAccount(n)) {
    			return "Invalid Account: '"+getValueAt(n)+"'";
    		} else if (hasInvalidJob(n)) {
    			return "Invalid Job: '" + getValueAt(n) + "'";
    		} else if (hasUnknownCustomer(n)){
    			return "Unknown Customer: '"+getValueAt(n)+"'";
    		} else if (hasUnknownSupplier(n)) {
    			return "Unknown Supplier: '"+getValueAt(n)+"'";
    		} else if (hasInvalidAmount(n)) {
    			return "Invalid Amount: '"+getValueAt(n)+"'";
    		}
    	}
    	return null;
    }

	/**
	 * Empty text means no amount filter, so only non-empty text that will not parse as money
	 * counts as an error.
	 */
	private boolean hasInvalidAmount(int n) {
		if (criteria.clauseAt(n) != Clause.AMOUNT) return false;
        String value = criteria.valueAt(n);
		return !value.equals("") && Formats.parseMoneyOrNull(value, true) == null;
	}
    
	/**
	 * Runs the full scan; updateStatus then runs it a second time to fetch the message.
	 */
	private boolean hasValidationError() {
		return findValidationError() != null;
	}

    /**
     * Text from which no job was resolved is invalid, but empty text is not.
     */
    private boolean hasInvalidJob(int i) {
        return criteria.clauseAt(i) == Clause.JOB && !getJobAt(i).getSelectionText().equals("")
                && getJobAt(i).selectedJob() == null;
    }
    
	/**
	 * Accounts, customers and suppliers follow the same pattern: the clause must match, the text
	 * must be non-empty and the control must have resolved nothing. Suppliers are read through
	 * getCustomerAt because both contact clauses share the view's single balance row.
	 */
	public boolean hasInvalidAccount(int i) {
		return criteria.clauseAt(i) == Clause.ACCOUNT && !getAccountAt(i).getValue().equals("") 
			&& getAccountAt(i).getAccount() == null;
	}
    
    public boolean hasUnknownCustomer(int i) {
        return criteria.clauseAt(i) == Clause.CUSTOMER && !getCustomerAt(i).getValue().equals("")
            && getCustomerAt(i).getLinkedValue() == null;
    }
    
    public boolean hasUnknownSupplier(int i) {
        return criteria.clauseAt(i) == Clause.SUPPLIER && !getCustomerAt(i).getValue().equals("")
            && getCustomerAt(i).getLinkedValue() == null;
    }
    
    /**
     * Dates are stored as normalised text and are only parsed later by getFromDateValue and
     * getToDateValue.
     */
    public void setFromDate(String formatted) {
       	applyCriteria(criteria.withFrom(Formats.formatDateText(formatted)));
    }
    
    public void setToDate(String formatted) {
       	applyCriteria(criteria.withTo(Formats.formatDateText(formatted)));
    }
    
    /**
     * Apply changes to criteria
     */
    void applyCriteria(Criteria newCriteria) {
    	// Equal criteria cause neither a reload nor a filter event. Otherwise the filter notifier
    	// fires after the reload, with the new criteria as its payload.
    	if (criteria.equals(newCriteria)) return;
    	replaceCriteria(newCriteria);
    	filterNotifier.fire(newCriteria);
    }
    
    /**
     * This public path swaps the criteria without firing the filter notifier; the views are told
     * first, and reload then reads the clause values from their controls.
     */
    public void replaceCriteria(Criteria newCriteria) {
    	if (this.criteria.equals(newCriteria)) return;
    	this.criteria = newCriteria;
    	
    	// notify Views of new criteria
    	Iterator iter = views.iterator();
    	while(iter.hasNext()) {
    		((SubLedgerPanels) iter.next()).updateAccountType();
    	}
    
    	reload();
    }

    public abstract ImageResource getReportType();

	public Severity getStatus() {
		return this.status;
	}
	
	public String getStatusMessage() {
		return this.statusMessage;
	}
	
	public String getFromDate() {
		return this.criteria.getFrom();
	}
	
	public String getToDate() {
		return this.criteria.getTo();
	}

	/**
	 * A period bound equal to MIN_DATE or MAX_DATE is stored as empty text, which the date getters
	 * turn back into that same bound.
	 */
	public void applyPeriod(DateRange period, CalendarDate now) {
		String start = applyDateRange(period.applyStart(now), CalendarDate.MIN_DATE);
		String end = applyDateRange(period.applyEnd(now), CalendarDate.MAX_DATE);
		applyCriteria(criteria.withPeriod(start, end));
	}

	private String applyDateRange(CalendarDate date, CalendarDate boundary) {
		// This is an identity comparison, so only the MIN_DATE or MAX_DATE object itself counts as
		// unbounded.
		if (date == boundary) return "";
		return Formats.formatDate(date);
	}

	/**
	 * Switching the filter keeps the dates and the open-ended flag, and keeps each slot only if
	 * the new filter allows its clause. Any other slot becomes NONE with empty text. For example,
	 * [ACCOUNT "Cash", JOB "J1"] under a filter that allows only ACCOUNT becomes [ACCOUNT "Cash",
	 * NONE ""].
	 */
	public void setDateFilter(TransactionFilter option) {
		// Throws IllegalArgumentException for a filter that getAllowedDateKinds does not list.
		if (!isAllowedDate(option)) throw new IllegalArgumentException();
		List list = new ArrayList();
		Iterator iter = this.criteria.getValues().iterator();
		while (iter.hasNext()) {
			TypedValue value = (TypedValue) iter.next();
			if (!isClauseAllowedFor(option, value.getKind())) {
				value = new TypedValue(Clause.NONE, "");
			}
			list.add(value);
		}
		applyCriteria(new Criteria(criteria.getFrom(), criteria.getTo(), option, 
				criteria.isOpenEnded(), list));
	}

	public TransactionFilter getFilter() {
		return this.criteria.getFilter();
	}

	/**
	 * reload runs here even when applyCriteria found nothing to change.
	 */
	public void setClause(Clause clause, int index) {
		applyClauseAt(clause, index);
        reload();
	}

	/**
	 * Throws IllegalArgumentException naming the clause and the current filter when that filter
	 * does not allow the clause.
	 */
	private void applyClauseAt(Clause clause, int index) {
		if (!isClauseAllowed(clause)) 
			throw new IllegalArgumentException("Where Clause ["+clause.label+"] not valid for [" +
                    ""+criteria.getFilter().getLabel()+"]");
		applyCriteria(criteria.withClause(clause, index));
	}

	public Clause getClauseAt(int index) {
		return criteria.clauseAt(index);
	}

	public void setValue(String value, int index) {
		applyCriteria(criteria.withValue(value, index));
	}

	/**
	 * A plain row is any used slot whose clause has no special control, meaning it is not account,
	 * contact, job or NONE; AMOUNT is one such clause.
	 */
	public boolean isPlainRow(int index) {
		return !isAccountRow(index) && !isContactRow(index) && !isJobRow(index) && criteria.clauseAt(index) != Clause.NONE; 
	}
	
	public boolean isAccountRow(int index) {
		return criteria.clauseAt(index) == Clause.ACCOUNT;
	}

	public boolean isContactRow(int index) {
		return criteria.clauseAt(index) == Clause.CUSTOMER || criteria.clauseAt(index) == Clause.SUPPLIER;	
	}
	
	public boolean isJobRow(int index) {
        return criteria.clauseAt(index) == Clause.JOB;
    }

	public String getValueAt(int index) {
		return criteria.valueAt(index);
	}

	public Criteria newCriteria(TransactionFilter type, String from, String to, boolean open, List values) {
		return new Criteria(from, to, type, open, values);
	}

	public abstract List getAllowedDateKinds();

	/**
	 * The accessors from here down reach into the panels of view n, so n must be 0 or 1.
	 */
	public RowSource getRowSource(int n) {
		return ((SubLedgerPanels) views.get(n)).ledger;
	}

	public ValueField getAccountAt(int n) {
		return ((SubLedgerPanels) views.get(n)).ledger.valueField();
	}

	public CustomerSupplierLookup getColumnAt(int n) {
		return ((SubLedgerPanels) views.get(n)).transactionPanel;
	}

	public AbstractAccountBalance getCustomerAt(int n) {
		return (AbstractAccountBalance) ((SubLedgerPanels) views.get(n)).transactionPanel.balanceRow();
	}

    public JobLookupBase getJobAt(int n) {
        return ((SubLedgerPanels) views.get(n)).detailPanel.jobLookup();
    }

	public ListenerRegistry getChangeNotifier() {
		return changeNotifier;
	}

	DocumentSession getLedgerAccounts() {
		return source.getBook();
	}

	/**
	 * While this returns false, getDetailCodes returns null.
	 */
	public boolean allowsDrilldown() {
		return false;
	}
	
	public SelectionModel getSource() {
		return source;
	}

	public boolean isDateOpen() {
		return criteria.isOpenEnded();
	}

	public void setOpenEnded(boolean open) {
		applyCriteria(criteria.withOpenEnded(open));		
	}

	/**
	 * Empty text means no bound and yields the default; text that fails strict parsing yields
	 * null, which updateStatus reports as an invalid date.
	 */
	private CalendarDate parseOrDefault(String text, CalendarDate defaultDate) {
		if (text.equals("")) return defaultDate;
		try {
			return Formats.parseDateStrict(text);
		} catch (ParseException e) {
			return null;
		}
	}
	
	public CalendarDate getFromDateValue() {
		return parseOrDefault(criteria.getFrom(), CalendarDate.MIN_DATE);
		}

	public CalendarDate getToDateValue() {
		return parseOrDefault(criteria.getTo(), CalendarDate.MAX_DATE);
	}

	boolean isAllowedDate(TransactionFilter filter) {
		return getAllowedDateKinds().contains(filter);
	}

	public List getAllowedClauses() {
		return allowedClausesFor(criteria.getFilter());
	}
	
	public ListenerSet getFilterNotifier() {
		return filterNotifier;
	}

	/**
	 * Subclass hook listing the clauses each filter allows; setDateFilter and isClauseAllowed both
	 * consult it.
	 */
	abstract List allowedClausesFor(TransactionFilter filterType);

	public boolean isClauseAllowed(Clause clause) {
		return getAllowedClauses().contains(clause);
	}

	private boolean isClauseAllowedFor(TransactionFilter type, Clause clause) {
		return allowedClausesFor(type).contains(clause);
	}

	public Criteria getCriteria() {
		return this.criteria;
	}

	public abstract String getTitle();

	public String getSourceName() {
		return getSource().getHeader();
	}
	
	protected List getDetailCodes() {
		if (!allowsDrilldown()) return null;
		return source.getVisibleItems();
	}

	/**
	 * Fires the change notifier with no payload and leaves the filter notifier untouched.
	 */
	public void clearFilterNotifier() {
		changeNotifier.fireEmpty();
	}

	/**
	 * Delegates to the format method of whichever clause is currently set at index.
	 */
	public String formatValue(String contents, int index) {
		return this.criteria.clauseAt(index).format(contents);
	}
}
