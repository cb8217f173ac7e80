/*
 * On each event, asks the presenter to describe the item and selects that text in the presenter's
 * source.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class AccountKeyListener implements Listener2 {
    final Presenter owner;

    AccountKeyListener(final Presenter v) {
        owner = v;
    }

    public void onEvent(final Object item) {
        final String letter = owner.describe(item);
        owner.source.select(letter);
    }
}
