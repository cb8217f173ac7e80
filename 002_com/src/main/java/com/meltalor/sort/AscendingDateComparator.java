package com.meltalor.sort;

/**
 * A Comparator that sorts objects with a com.meltalor.invoicing.DocumentBase
 * interface by date.  Ties are broken using the entity numbers.  
 */
public final class AscendingDateComparator extends SortComparator {
    /**
     * Ascending by date; SortComparator breaks ties on entity number.
     */
    public AscendingDateComparator() {
        super(true, dateKey); // ascending
    }
}
