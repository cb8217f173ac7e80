/*
 * Holds the book's transactions and keeps the Ledger in step with them. Each add, remove or
 * replace turns a document's postings into account changes, applies them, and records the item
 * under ITEM_KEY in the ObservableMap. The financial year start decides whether a posting is a
 * current or an opening change, so moving it reposts the items in between. Ids come from a counter
 * that callers draw from through allocateId before adding. The constructor registers rules, each
 * given this register, with the Ledger and the JobManager.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.TransactionComparator;

import app.calendar.CalendarDate;
import com.meltalor.account.AccountChange;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.sort.AscendingDateComparator;
import com.meltalor.util.ArgumentChecks;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class TransactionRegister {
	/**
	 * Kept in insertion order; findById, and through it validateId, scan it from the start.
	 */
	private final List items;
	/**
	 * Next id to hand out; validateId keeps every stored sequence below it.
	 */
	private int nextId;
	private Ledger journal;
	ListenerSet listeners = new ListenerSet();
	/**
	 * Key under which add, remove and replace record the item, and which fromContext reads back.
	 */
	public static final Object ITEM_KEY = new Object();
	private CalendarDate financialYearStart;
	private final JobManager jobs;

	public TransactionRegister(Ledger journal, JobManager jobs) {
		// Defaults: first id is 1 and the financial year start is MIN_DATE.
		this(journal, jobs, 1, CalendarDate.MIN_DATE);
	}

	public TransactionRegister(Ledger journal, JobManager jobs, int nextId, CalendarDate financialYearStart) {
		Validate.notNull(journal);
		Validate.notNull(financialYearStart);
		Validate.notNull(jobs);
		this.jobs = jobs;
		this.nextId = nextId;
		this.items = new ArrayList();
		this.financialYearStart = financialYearStart;
		attachJournal(journal);
		attachListener();
	}

	private void attachListener() {
		this.jobs.addRule(new JobHasTransactionsCheck(this));
	}

	public int getNextId() {
		return nextId;
	}

	private void notifyAdded(List newTransactions) {
		List changesMade = new ArrayList();
		for (Iterator iter = newTransactions.iterator(); iter.hasNext();) {
			DocumentBase item = (DocumentBase) iter.next();
			// Items dated before the financial year start are left out of this batch, and the
			// batch goes out with a fresh ObservableMap.
			if (!isBeforeFinancialYearStart(item)) {
				changesMade.addAll(entriesFor(item, false));
			}
		}
		journal.applyChanges(changesMade, new ObservableMap());
	}

	/**
	 * Checks every item before storing any, so a used id or a deleted job leaves the register
	 * unchanged.
	 */
	public void addAll(List newTransactions) {
		for (Iterator iter = newTransactions.iterator(); iter.hasNext();) {
			DocumentBase item = (DocumentBase) iter.next();
			validateId(item);
			checkJobNotDeleted(item);
		}
		this.items.addAll(newTransactions);
		notifyAdded(newTransactions);
	}

	private void attachJournal(Ledger journal) {
		this.journal = journal;
		journal.addRule(new HasTransactionsChecker(this));
	}

	List itemsFor(MoneyAccount owner) {
		List result = new ArrayList();
		for (Iterator iter = this.items.iterator(); iter.hasNext();) {
			DocumentBase item = (DocumentBase) iter.next();
			if (item.containsAccount(owner))
				result.add(item);
		}
		return result;
	}

	/**
	 * Returns the current value, then increments it: with nextId 5 the caller gets 5 and the next
	 * call gets 6.
	 */
	public int allocateId() {
		return this.nextId++;
	}

	private void releaseId(int id) {
		// Only the latest allocated id can be released. With nextId 6 only 5 passes, and nextId
		// drops back to 5.
		ArgumentChecks.requireEqual(this.nextId - 1, id);
		this.nextId--;
	}

	public void add(DocumentBase item, ObservableMap op) {
		validateId(item);
		checkJobNotDeleted(item);
		this.items.add(item);
		pushEntries(item, false, op);
		op.record(this.listeners, ITEM_KEY, item);
	}

	public void remove(DocumentBase item, ObservableMap op, boolean releaseId) {
		if (releaseId) {
			releaseId(item.getSequence());
		}
		// The reversing postings are applied while the item is still listed, and only then is it
		// dropped.
		pushEntries(item, true, op);
		this.items.remove(item);
		op.record(this.listeners, ITEM_KEY, item);
	}

	/**
	 * Items dated before financialYearStart post as current changes, all others as opening changes.
	 * invert negates each amount.
	 */
	private List entriesFor(DocumentBase item, boolean invert) {
		List linesOf = entriesOf(item);
		List result = new ArrayList();
		for (Iterator iter = linesOf.iterator(); iter.hasNext();) {
			Posting line = (Posting) iter.next();
			Amount amount = line.getAmount();
			// Example: a posting of 100 becomes -100, which cancels the earlier posting of the
			// same item.
			if (invert)
				amount = amount.negate();
			if (isBeforeFinancialYearStart(item)) {
				result.add(AccountChange.currentChange(line.getAccount(), amount));
			}
			else {
				result.add(AccountChange.openingChange(line.getAccount(), amount));
			}
		}
		return result;
	}

	private boolean isBeforeFinancialYearStart(DocumentBase item) {
		// A date equal to the financial year start is not before it.
		return item.getDate().isBefore(this.financialYearStart);
	}

	private List entriesOf(DocumentBase item) {
		List linesOf = item.getLines();
		return linesOf;
	}

	public List getItems() {
		// Read-only view that reflects later adds and removes.
		return Collections.unmodifiableList(this.items);
	}

	public List sortedByDate() {
		return sortedCopy(this.items, new AscendingDateComparator());
	}

	public List sortedByAmount() {
		return sortedCopy(this.items, new TransactionComparator());
	}

	/**
	 * Sorts a copy, so the register's own order stays unchanged.
	 */
	public static List sortedCopy(List items, Comparator sortOrder) {
		List copy = new ArrayList(items);
		Collections.sort(copy, sortOrder);
		return copy;
	}

	public DocumentBase findById(int id) {
		for (Iterator iter = this.items.iterator(); iter.hasNext();) {
			DocumentBase detail = (DocumentBase) iter.next();
			if (detail.getSequence() == id)
				return detail;
		}
		return null;
	}

	private void pushEntries(DocumentBase item, boolean invert, ObservableMap op) {
		List changes = entriesFor(item, invert);
		journal.applyChanges(changes, op);
	}

	public void replace(DocumentBase item, Runnable modification, ObservableMap op) {
		// Reversals are taken before the modification runs and fresh entries after it, so the
		// ledger receives the net change in one batch; if these steps run in another order, the
		// reversal no longer cancels the original postings.
		List changes = entriesFor(item, true);
		modification.run();
		changes.addAll(entriesFor(item, false));
		checkJobNotDeleted(item);
		journal.applyChanges(changes, op);
		op.record(this.listeners, ITEM_KEY, item);
	}

	/**
	 * context must be a Map; null gives null, and so does a map without ITEM_KEY.
	 */
	public static DocumentBase fromContext(Object context) {
		if (context == null)
			return null;
		Map map = (Map) context;
		return (DocumentBase) map.get(ITEM_KEY);
	}

	public void storeIn(ObservableMap op, PaidItem item) {
		// Records the item under ITEM_KEY with a new ListenerSet instead of this register's
		// listeners.
		op.record(new ListenerSet(), ITEM_KEY, item);
	}

	/**
	 * Only items between the old and new financial year starts change category. Their entries are
	 * reversed under the old date, then posted again under the new one, in a single batch.
	 */
	public void setFinancialYearStart(CalendarDate financialYearStart, ObservableMap op) {
		List affectedItems = itemsBetweenKinds(financialYearStart);
		ArrayList changes = new ArrayList();
		// entriesFor reads the field, so reversals must be collected before it changes and
		// repostings after.
		collectEntries(affectedItems, changes, true);
		this.financialYearStart = financialYearStart;
		collectEntries(affectedItems, changes, false);
		journal.applyChanges(changes, op);
	}

	private void collectEntries(List inRange, List accumulated, boolean invert) {
		for (Iterator iter = inRange.iterator(); iter.hasNext();) {
			DocumentBase item = (DocumentBase) iter.next();
			accumulated.addAll(entriesFor(item, invert));
		}
	}

	/**
	 * Returns the items from the earlier of the two dates up to but not including the later one.
	 * Example: with the start on day 100 and otherView on day 40, items from day 40 to day 99
	 * qualify; equal dates give an empty list.
	 */
	public List itemsBetweenKinds(CalendarDate otherView) {
		CalendarDate earliest, latest;
		if (otherView.isBefore(this.financialYearStart)) {
			earliest = otherView;
			latest = this.financialYearStart;
		}
		else {
			earliest = this.financialYearStart;
			latest = otherView;
		}
		List result = new ArrayList();
		for (Iterator iter = this.items.iterator(); iter.hasNext();) {
			DocumentBase item = (DocumentBase) iter.next();
			if (item.getDate().isBefore(earliest) || !item.getDate().isBefore(latest))
				continue;
			result.add(item);
		}
		return result;
	}

	public CalendarDate getFinancialYearStart() {
		return this.financialYearStart;
	}

	public ListenerRegistry getListeners() {
		return this.listeners;
	}

	public List findByClass(Class class1) {
		List result = new ArrayList();
		for (Iterator iter = getItems().iterator(); iter.hasNext();) {
			DocumentBase item = (DocumentBase) iter.next();
			// Needs an exact class match, so subclasses of class1 are not included.
			if (item.getClass() == class1)
				result.add(item);
		}
		return result;
	}

	public List findByJob(Job job) {
		List result = new ArrayList();
		for (Iterator iter = getItems().iterator(); iter.hasNext();) {
			DocumentBase item = (DocumentBase) iter.next();
			// Jobs are compared by identity; a null job finds the items that have no job.
			if (item.getJob() == job) {
				result.add(item);
			}
		}
		return result;
	}

	public void assignJob(DocumentBase doc, Job job) {
		// A null job clears the assignment, and any other job must be known to the JobManager; the
		// ledger is not reposted.
		if (job != null) {
			Validate.isTrue(this.jobs.containsJob(job));
		}
		doc.setJob(job);
	}

	private void validateId(DocumentBase item) {
		// Rejects a sequence that is already stored, and any sequence that allocateId has not yet
		// handed out.
		if (null != findById(item.getSequence())) {
			throw new IllegalStateException("Transaction id already used");
		}
		if (item.getSequence() >= this.nextId) {
			throw new IllegalArgumentException("ID is "+item.getSequence()+" but must be less than "+this.nextId);
		}
	}

	private void checkJobNotDeleted(DocumentBase item) {
		Job job = item.getJob();
		if (job != null) {
			if (!this.jobs.containsJob(job)) {
				throw new IllegalArgumentException("Job has been deleted: "+job);
			}
		}
	}
}
