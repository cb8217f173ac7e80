/*
 * Listener that refreshes the user activity panel on any event, ignoring its argument.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.util.Listener2;

class RefreshCallback implements Listener2
{
    final UserActivityPanel view;

    RefreshCallback(UserActivityPanel panel)
    {
        this.view = panel;
    }

    public void onEvent(Object arg0)
    {
        view.refresh();
    }
}
