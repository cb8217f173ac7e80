/*
 * Extends the date panel with an account combo above the inherited date row. The superclass
 * constructor builds the container, the date editors, the error label and their listeners first,
 * so this constructor can add the account widgets and then position the from-date combo under
 * them. refresh adds an account-combo refresh after the inherited reload of dates and status.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class AccountPanel extends DatePanel {

    public AccountPanel(Composite parent, LedgerModel dataSource) {
        super(parent, dataSource);
        Label label = new Label(container, SWT.LEFT);
        label.setText("Account:");
        // The combo's entries come from the ledger model's row source 0.
        accountEditor = new ComboEditor(container, dataSource.getRowSource(0),
                new MotorVehicleSettings());
        FormData labelData = new FormData();
        labelData.left = new FormAttachment(0, 5);
        labelData.top = new FormAttachment(accountEditor.getCombo(), 0,
                SWT.CENTER);
        label.setLayoutData(labelData);
        FormData accountData = new FormData();
        accountData.left = new FormAttachment(label, 5);
        accountData.top = new FormAttachment(0, 5);
        // The right edge sits 235 pixels past the label's right edge, so the combo's width depends
        // on the label rather than on the container.
        accountData.right = new FormAttachment(label, 235, SWT.RIGHT);
        accountEditor.getCombo().setLayoutData(accountData);
        // DatePanel gives the from-date combo no layout data, and every other date-row widget is
        // centered on it. Placing it here therefore puts the whole date row 5 pixels under the
        // account combo, left-aligned with it and 100 pixels wide.
        FormData fromData = new FormData();
        fromData.left = new FormAttachment(accountEditor.getCombo(), 0,
                SWT.LEFT);
        fromData.top = new FormAttachment(accountEditor.getCombo(), 5);
        fromData.right = new FormAttachment(accountEditor.getCombo(), 100,
                SWT.LEFT);
        fromDate.getCombo().setLayoutData(fromData);
        // Runs after all children exist so the recursive font call reaches them; the error label
        // then gets the message font in place of the dialog font.
        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        errorLabel.setFont(Fonts.getMessageFont());
        // The tab order is account, then from-date, then to-date; labels and the period button are
        // not in it.
        container.setTabList(new Control[] {
        		accountEditor.getCombo(), fromDate.getCombo(),
                toDate.getCombo() });
        // Runs only after accountEditor is assigned, because the overridden refresh dereferences
        // it.
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        accountEditor.refresh();
    }

    private ComboEditor accountEditor;
}
