package com.meltalor.sort;

import java.util.Comparator;

/**
 * A sort comparator that sorts by two keys in order.
 * 
 * The comparator sorts by the primary key.  Ties are broken using the
 * secondary key.  If desired, the sort can be ascending or descending.
 * 
 * Subclasses supply the extracted sort keys.
 */
public class OrderedComparator implements Comparator {
    private final boolean ascending;
    private final SortKeyExtractor primaryKey;
    private final SortKeyExtractor secondaryKey;
    
    /**
     * The secondary key is consulted only when the primary keys tie, so it decides the order of
     * equal primary values.
     */
    public OrderedComparator(boolean ascending,
    		                 SortKeyExtractor primaryKey,
    		                 SortKeyExtractor secondaryKey) {
        this.ascending = ascending;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }
    
    /**
     * Descending order negates the combined result, so the tie-break on the secondary key is
     * reversed as well.
     */
    public int compare(Object o1, Object o2) {
        int result = compareByKey(o1, o2, primaryKey);
        if (result == 0) result = compareByKey(o1, o2, secondaryKey);
        if (ascending) {
            return result;
        } else {
            return -result;
        }
    }

	/**
	 * A null key, or keys of types that cannot be compared with each other, throws here.
	 */
	private int compareByKey(Object o1, Object o2, SortKeyExtractor key) {
		return key.extractKey(o1).compareTo(key.extractKey(o2));
	}
}
