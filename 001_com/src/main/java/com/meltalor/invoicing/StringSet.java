/*
 * A set of strings in which the empty string counts as always present: add refuses it and contains
 * reports it as included. Null is rejected throughout.
 */
package com.meltalor.invoicing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class StringSet {

  Set items;

  public StringSet() {
    items = new HashSet();
  }

  /**
   * Copies the other set's items, so later changes to either set leave the other alone.
   */
  public StringSet(StringSet other) {
    items = new HashSet(other.items);
  }

  public boolean add(String s) {
    Validate.notNull(s);
    if (s.equals("")) {
      return false;
    }
    return items.add(s);
  }

  public boolean remove(String s) {
    Validate.notNull(s);
    return items.remove(s);
  }

  /**
   * Builds a new list in natural string order on each call.
   */
  public List toSortedList() {
    ArrayList result = new ArrayList(items);
    Collections.sort(result);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof StringSet) && ((StringSet)obj).items.equals(items);
  }

  @Override
  public int hashCode() {
    return items.hashCode();
  }

  public boolean contains(String s) {
    Validate.notNull(s);
    if (s.equals("")) {
      return true;
    }
    return items.contains(s);
  }

}
