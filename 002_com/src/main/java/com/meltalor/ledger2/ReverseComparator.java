/*
 * Inverts a wrapped comparator's order by negating its result; compare casts both arguments to
 * DocumentBase, so other types raise ClassCastException.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.DocumentBase;

import java.util.Comparator;

public class ReverseComparator implements Comparator {

  private final Comparator comparator;

  public ReverseComparator(Comparator comparator) {
    this.comparator = comparator;
  }
  
  public int compareEntries(DocumentBase entry1, DocumentBase entry2) {
    return -1 * comparator.compare(entry1, entry2);
  }

  public int compare(Object obj1, Object obj2) {
    return compareEntries((DocumentBase)obj1, (DocumentBase)obj2);
  }

}
