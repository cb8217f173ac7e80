package com.meltalor.a.editors;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A view of a list that leaves out the element at one index.
 */
class SkippingList extends AbstractList {
	/**
	 * skipIndex must be zero or more. The view reads the delegate live, so it reflects later
	 * changes.
	 */
	private int skipIndex;

	private final List delegate;

	public SkippingList(int skipIndex, List delegate) {
		Validate.isTrue(skipIndex >= 0);
		Validate.notNull(delegate);
		this.skipIndex = skipIndex;
		this.delegate = delegate;
	}

	@Override
	public Object get(int index) {
		// Positions at or after skipIndex shift up by one. Example: skipIndex 1 over [a,b,c],
		// get(1) returns c.
		if (index >= skipIndex) {
			return delegate.get(index + 1);
		} else {
			return delegate.get(index);
		}
	}

	@Override
	public int size() {
		int size = delegate.size();
		// One less whenever the delegate size is greater than skipIndex.
		return (size > skipIndex) ? (size - 1) : size;
	}
}
