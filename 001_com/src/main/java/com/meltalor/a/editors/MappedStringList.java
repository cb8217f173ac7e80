/*
 * A live list of a SelectableList's items, rendered through its formatItem, so its size and
 * strings follow the underlying items on each access.
 */
package com.meltalor.a.editors;

import java.util.AbstractList;

class MappedStringList extends AbstractList {
    final SelectableList list;

    MappedStringList(SelectableList selectableList) {
    list = selectableList;
    }

    @Override
    public int size() {
        return list.getItems().size();
    }

    @Override
    public String get(int index) {
        return list.formatItem(list.getItems().get(index));
    }
}
