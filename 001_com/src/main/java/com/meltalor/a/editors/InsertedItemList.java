/*
 * A read-only list view that shows one extra element at a given index inside a backing list,
 * without copying that list. Positions before the index read through directly, and positions after
 * it shift back by one.
 */
package com.meltalor.a.editors;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.lang.Validate;

class InsertedItemList extends AbstractList
{
    public InsertedItemList(final Object element, final int index, final List items)
    {
        // A null element, a null list or a negative index throws IllegalArgumentException from
        // Validate.
        Validate.notNull(element);
        Validate.isTrue(index >= 0);
        Validate.notNull(items);
        this.element = element;
        this.index = index;
        this.items = items;
    }

    private Object element;
    private int index;
    private final List items;

    @Override
    public Object get(final int i)
    {
        // Example: with index 1 and items [a, b], get(0) is a, get(1) is the element and get(2) is
        // b.
        if (i == this.index)
            return this.element;
        else if (i > this.index)
            return this.items.get(i - 1);
        else
            return this.items.get(i);
    }

    @Override
    public int size()
    {
        int size = this.items.size();
        // The element is counted only when its index lies within the backing list or just past its
        // end. With index 5 and three items, the size stays 3.
        if (size >= this.index)
            ++size;
        return size;
    }

    @Override
    public boolean contains(final Object o)
    {
        // The constructor rules out a null element, so equals can be called on it directly.
        return this.element.equals(o) || this.items.contains(o);
    }
}
