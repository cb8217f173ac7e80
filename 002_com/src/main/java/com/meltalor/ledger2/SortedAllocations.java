/*
 * Keeps a map from each entry's key to the sort key that fixes its position, plus the sequence
 * numbers of the selected entries. store reassigns the keys so that entries keep the order of the
 * keys they already had. keys lists them in record order, and selection is tracked by sequence
 * number.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.SortKey;
import com.meltalor.invoicing.DocumentBase;

import app.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a stable sorted key for each entry, and the ids of the selected
 * entries.
 */
public class SortedAllocations {

	final Map byLine = new HashMap();

	public final Set selected = new HashSet();

	void load(final List entries) {
		this.store(this.wrap(entries));
	}

	private List wrap(final List entries) {
		final List resorted = new ArrayList();
		for (final Iterator i = entries.iterator(); i.hasNext();) {
			final DocumentBase original = (DocumentBase) i.next();
			resorted.add(new SortKey(original));
		}
		return resorted;
	}

	/**
	 * Each key, cached or new, is mapped through lookup and the results are sorted. The i-th key
	 * of the input is then given the i-th smallest result. With A cached as K2 and B as K1,
	 * storing [A, B] maps A to K1 and B to K2. Elements must be mutually comparable SortKeys, and
	 * a repeated key keeps its later pairing.
	 */
	public final void store(final List unsorted) {
		final List sorted = this.sortedCopy(unsorted);
		for (int i = 0; i < sorted.size(); i++) {
			this.byLine.put(unsorted.get(i), sorted.get(i));
		}
	}

	private List sortedCopy(final List unsorted) {
		final List list = new ArrayList();
		for (final Iterator i = unsorted.iterator(); i.hasNext();) {
			final SortKey unsortedLine = (SortKey) i.next();
			final SortKey sortedLine = this.lookup(unsortedLine);
			list.add(sortedLine);
		}
		Collections.sort(list);
		return list;
	}

	/**
	 * Returns the cached key equal to the given one, or the given key itself when none is cached.
	 */
	SortKey lookup(final SortKey item) {
		final SortKey cached = (SortKey) this.byLine.get(item);
		return cached == null ? item : cached;
	}

	public CalendarDate getSortedDate(final DocumentBase lineItem) {
		return this.getRecord(lineItem).kind;
	}

	public SortKey getRecord(final DocumentBase lineItem) {
		return this.lookup(new SortKey(lineItem));
	}

	public Comparator getComparator() {
		return new ItemOrderComparator(this);
	}

	private Comparator getRecordComparator() {
		return new EntryOrderComparator(this);
	}

	public final List keys() {
		final ArrayList list = new ArrayList(this.byLine.keySet());
		Collections.sort(list, this.getRecordComparator());
		return list;
	}

	/**
	 * Marks an entry as selected or not selected.
	 */
	void setSelected(final DocumentBase bankPosting,
			final boolean newAllocation) {
		this.setSelected(new Integer(bankPosting.getSequence()),
				newAllocation);
	}

	/**
	 * Adding an id that is already selected, or removing one that is not, leaves the set
	 * unchanged.
	 */
	public void setSelected(final Integer key, final boolean newAllocation) {
		if (newAllocation) {
			this.selected.add(key);
		} else {
			this.selected.remove(key);
		}
	}

	public boolean isSelected(final DocumentBase lineItem) {
		return this.selected.contains(new Integer(lineItem.getSequence()));
	}
}
