/*
 * Callback told which panel was selected and which observer reported it.
 */
package com.meltalor.ui;

import com.meltalor.reports.AbstractPanel;

public interface SelectionCallback {
    public void onSelected(final AbstractPanel panel, final ChangeObserver source);
}
