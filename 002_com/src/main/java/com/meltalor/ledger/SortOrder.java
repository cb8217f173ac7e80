/*
 * Immutable record of the sorted column, its direction and the comparator that applies it. Three
 * factories map column indexes to SortComparator keys: one for the general listing, one for the
 * supplier listing, and one that always orders by date. Because the constructor is private, every
 * instance comes from one of these factories.
 */
package com.meltalor.ledger;

import com.meltalor.sort.SortComparator;

import java.util.Comparator;

public class SortOrder {
	
	public final Comparator comparator;
	public final boolean ascending;
	public final int column;

	private SortOrder(int column, boolean ascending, Comparator comparator) {
		this.column = column;
		this.ascending = ascending;
		this.comparator = comparator;
	}
	
	public static SortOrder forColumn(int column, boolean ascending) {
		return new SortOrder(column, ascending, comparatorForColumn(column, ascending));
	}

	/**
	 * Five columns, 0 to 4: date, natural, description, default and total keys. For example,
	 * column 2 ascending sorts by descriptionKey. Any other index throws.
	 */
	private static Comparator comparatorForColumn(int column, boolean ascending) {
		switch (column) {
		case 0: return new SortComparator(ascending, SortComparator.dateKey);

		case 1: return new SortComparator(ascending, SortComparator.naturalKey);
		
		case 2: return new SortComparator(ascending, SortComparator.descriptionKey);
		
		case 3: return new SortComparator(ascending, SortComparator.defaultKey);
		
		case 4: return new SortComparator(ascending, SortComparator.totalKey);

		default:
			throw new IllegalArgumentException("Invalid column: " + column);
		}
	}

	public static SortOrder forSupplierColumn(int column, boolean ascending) {
		return new SortOrder(column, ascending, comparatorForSupplierColumn(column, ascending));
	}

	/**
	 * Six columns, 0 to 5. Column 2 sorts by nameKey, 3 by customerNameKey, 4 by grossTotalKey and
	 * 5 by balanceDueKey. Index 6 or a negative index throws.
	 */
	private static Comparator comparatorForSupplierColumn(int column, boolean ascending) {
		switch (column) {
		case 0: return new SortComparator(ascending, SortComparator.dateKey);

		case 1: return new SortComparator(ascending, SortComparator.naturalKey);
		
		case 2: return new SortComparator(ascending, SortComparator.nameKey);
		
		case 3: return new SortComparator(ascending, SortComparator.customerNameKey);
		
		case 4: return new SortComparator(ascending, SortComparator.grossTotalKey);
		
		case 5: return new SortComparator(ascending, SortComparator.balanceDueKey);

		default:
			throw new IllegalArgumentException("Invalid column: " + column);
		}
	}

	public static SortOrder forDefaultColumn(int column, boolean ascending) {
		// The column is not checked and is only recorded; the comparator is always the date key.
		return new SortOrder(column, ascending, new SortComparator(ascending, SortComparator.dateKey));
	}

}
