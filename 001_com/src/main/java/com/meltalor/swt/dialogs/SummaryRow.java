/*
 * Adds a pair of labels to a form: a name and a right-aligned figure. Both take the form's colours
 * so the row blends into it, and only the figure changes later, through setBalance.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * One box of the VAT return form: its name and the figure to copy to the return.
 */
class SummaryRow {
    private final Label balanceLabel;

    SummaryRow(Composite form, String name) {
        Label nameLabel = new Label(form, SWT.NONE);
        nameLabel.setText(name);
        nameLabel.setBackground(form.getBackground());
        nameLabel.setForeground(form.getForeground());
        balanceLabel = new Label(form, SWT.RIGHT);
        // The figure's cell takes the spare width of its grid column. The 100-pixel hint keeps
        // short figures aligned, and the GridData means the form must use a GridLayout.
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 100;
        balanceLabel.setLayoutData(data);
        balanceLabel.setBackground(form.getBackground());
        balanceLabel.setForeground(form.getForeground());
    }

    void setBalance(String text) {
        balanceLabel.setText(text);
    }
}
