/*
 * Turns visitor callbacks into account selections on a ScheduleListener. A single item, or the
 * first of a pair, is selected, and a plain value clears the view's selection with a null
 * AccountItem.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.ui.AccountItem;
import com.meltalor.util.Visitor;

class ItemEventAdapter implements Visitor {
    final ScheduleListener target;

    ItemEventAdapter(final ScheduleListener listener) {
        this.target = listener;
    }

    public void visitItem(final Object o) {
        target.selectAccount((Account) o);
    }

    public void visitPair(final Object before, final Object after) {
        target.selectAccount((Account) before);
    }

    public void visitValue(final Object nullValue) {
        target.view.setSelected((AccountItem) null);
    }
}
