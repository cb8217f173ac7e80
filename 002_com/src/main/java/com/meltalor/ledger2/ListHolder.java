/*
 * Holds a non-null list as given, without copying or wrapping it.
 */
package com.meltalor.ledger2;

import java.util.List;

import org.apache.commons.lang.Validate;

public class ListHolder {
	public final List items;

	public ListHolder(List items) {
		Validate.notNull(items);
		this.items = items;
	}
}
