/*
 * Read-only view of a list in reverse order that reads through to the backing list, so later
 * changes to it show up. Index 0 maps to the last element.
 */
package com.meltalor.util;

import java.util.AbstractList;
import java.util.List;

public class ReversedList extends AbstractList {

  private List list;
  
  public ReversedList(List list) {
    if (list == null) throw new IllegalArgumentException();
    this.list = list;
  }

  @Override
  public Object get(int index) {
    return list.get(list.size() - 1 - index);
  }

  @Override
  public int size() {
    return list.size();
  }

}
