package com.meltalor.util;

import java.util.AbstractList;
import java.util.List;

/**
 * Provides a read-only view of a list which is backwards from the underlying list.
 */
public class ReversedList extends AbstractList {
	/**
	 * The underlying list which this class provides a reversed view of.
	 */
	private List list;

	/**
	 * Constructor.
	 * @param list The underlying list which this class provides a reversed
	 * view of.
	 * @throws IllegalArgumentException for a null list.
	 */
	public ReversedList(List list) {
		if (list == null)
			throw new IllegalArgumentException();

		this.list = list;
	}

	/* (non-Javadoc)
	 * @see java.util.List#get(int)
	 */
	@Override
	public Object get(int index) {
		return list.get(list.size() - 1 - index);
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#size()
	 */
	@Override
	public int size() {
		return list.size();
	}
}
