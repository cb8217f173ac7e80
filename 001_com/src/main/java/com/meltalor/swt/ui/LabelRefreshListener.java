package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The Mac status bar: shows the name of the active panel in the label whenever it changes.
 */
class LabelRefreshListener implements Listener2 {
    final MainWindow owner;
    final Label label;
    final Composite status;

    LabelRefreshListener(MainWindow owner, Label label, Composite status) {
        this.owner = owner;
        this.label = label;
        this.status = status;
    }

    public void onEvent(Object event) {
        if (label.isDisposed())
            return;
        // The label is centred, so the bar is laid out again for the new text width.
        if (WidgetUtils.setLabelTextIfChanged(label, owner.app.getStatusModel().getActivePanelTitle()))
            status.layout();
    }
}
