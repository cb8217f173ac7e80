/*
 * Pairs a table column index and a sort direction with the comparator used to sort that column,
 * built once in the constructor.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.ContactComparator;

import java.util.Comparator;

public class ColumnSort {

    public final Comparator comparator;

    public final int column;

    public final boolean ascending;

    public ColumnSort(final int column, final boolean ascending) {
        this.comparator = createComparator(column, ascending);
        this.column = column;
        this.ascending = ascending;
    }

    /**
     * Columns 0 to 4 each map to a fixed comparator. Any other index throws before the fields are
     * assigned, so no ColumnSort exists for it.
     */
    private static Comparator createComparator(final int column,
            final boolean ascending) {
        switch (column) {
        case 0:
            return ContactComparator.byDirection(ascending);
        case 1:
            return new ClassificationSort(ascending);
        case 2:
            return new LowerCaseFormatter(ascending);
        case 3:
            return new LowerCaseNameRenderer(ascending);
        case 4:
            return new SortedNameKey(ascending);
        default:
            throw new IllegalArgumentException("Invalid column: "
                    + column);
        }
    }
}
