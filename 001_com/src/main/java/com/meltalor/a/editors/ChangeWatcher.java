/*
 * A visitor that keeps the owner's owner's current item in step with change notifications. A pair
 * whose entry is the current item fires the watcher's empty event. Any value visit clears the
 * current item once the source stops reporting it valid. Item visits do nothing.
 */
package com.meltalor.a.editors;

import com.meltalor.util.Visitor;

class ChangeWatcher implements Visitor
{
    ChangeWatcher(final DataCallbackAdapter owner)
    {
        this.owner = owner;
    }

    final DataCallbackAdapter owner;

    public void visitPair(
        final Object entry,
        final Object priKey)
    {
        if (entry == this.owner.owner.current)
            this.owner.owner.watcher.fireEmpty();
    }

    public void visitValue(
        final Object value)
    {
        // The validity test is made on the current item, not on the visited value, so any value
        // change triggers the check.
        if (!this.owner.source.isValid(this.owner.owner.current))
            this.owner.owner.setCurrent(null);
    }

    public void visitItem(
        final Object value)
    {
    }
}
