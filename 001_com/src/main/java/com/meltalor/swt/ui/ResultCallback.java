/*
 * Event listener that copies the current text of a DefaultTextDialog into the notes field of a
 * CompanyDetailsPanel whenever an event arrives.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

class ResultCallback implements Listener2
{
    final DefaultTextDialog dialog;
    final CompanyDetailsPanel panel;

    ResultCallback(CompanyDetailsPanel panel, DefaultTextDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    public void onEvent(Object event) {
        panel.notes = dialog.getText();
    }
}
