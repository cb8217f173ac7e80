/*
 * Tracks the controller's current panel and republishes its changes through one listener set. A
 * RebuildListener on the controller calls refresh, which moves panelListener from the old panel to
 * the new one. RefreshListener then fires changes whenever the active panel reports a change.
 */
package com.meltalor.ui;

import com.meltalor.reports.AbstractPanel;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

public class ActiveBookHolder {
    private DocumentController controller;
    ListenerSet changes = new ListenerSet();
    private Listener2 panelListener = new RefreshListener(this);
    private AbstractPanel activePanel = null;

    public ActiveBookHolder(final DocumentController controller) {
        Validate.notNull(controller);
        this.controller = controller;
        controller.addChangeListener(new RebuildListener(this));
        refresh();
    }

    final void refresh() {
        // Detaching first stops the old panel from firing into changes once it is no longer
        // current.
        if (this.activePanel != null) {
            this.activePanel.getChangeEvents().removeListener(panelListener);
        }
        this.activePanel = controller.getCurrentPanel();
        if (activePanel != null) {
            activePanel.getChangeEvents().addListener(panelListener);
        }
        // Fired even when the panel is the same or null. A null panel makes getActivePanelTitle
        // return an empty string.
        changes.fireEmpty();
    }

    public String getActivePanelTitle() {
        return activePanel == null ? "" : activePanel.getTitle();
    }

    public ListenerRegistry getNotifier() {
        return changes;
    }
}
