/*
 * Refreshes its DatePanel on every event, whatever the event's argument.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.util.Listener2;

class RefreshListener implements Listener2 {

    final DatePanel datePanel;

    RefreshListener(DatePanel datePanel) {
        this.datePanel = datePanel;
    }

    public void onEvent(Object model) {
        datePanel.refresh();
    }
    
}
