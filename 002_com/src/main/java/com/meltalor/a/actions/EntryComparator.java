/*
 * Orders SortableEntry values by sortKey, and breaks ties by the sequence index, so entries with
 * equal keys keep their sequence order; compare just casts both arguments.
 */
package com.meltalor.a.actions;

import java.util.Comparator;

class EntryComparator implements Comparator {

  final EntryList owner;

  EntryComparator(EntryList entryList) {
    super();
    this.owner = entryList;
  }

  public int compareEntries(SortableEntry e1, SortableEntry e2) {
    int cmp = e1.sortKey.compareTo(e2.sortKey);
    return cmp == 0 ? e1.sequence.getIndex() - e2.sequence.getIndex() : cmp;
  }

  public int compare(Object v1, Object v2) {
    return compareEntries((SortableEntry) v1, (SortableEntry) v2);
  }
}
