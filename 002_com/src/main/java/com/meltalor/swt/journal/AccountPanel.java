/*
 * Builds the date-range filter panel with an account picker at the top. The constructor creates
 * the label and ComboEditor and places them with FormLayout attachments. It pins the inherited
 * from-date control under the account field, then sets fonts and tab order. It ends with one
 * refresh so the widgets start with the model's values. refresh() runs the superclass refresh and
 * then the account editor's refresh, so both follow the model together.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.JournalModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.editors.ComboEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class AccountPanel extends DateRangePanel {
    private ComboEditor accountField;

    public AccountPanel(Composite parent, JournalModel model) {
        super(parent, model);
        
        Label accountLabel = new Label(panel, SWT.LEFT);
        accountLabel.setText("Account:");

        // The account list is taken for index 0 of the model, the same index FilterPanel uses for
        // its first row.
        accountField = new ComboEditor(panel, this.model.getAccountList(0), new MotorVehicleSettings());
        FormData accountLabelData = new FormData();
        accountLabelData.left = new FormAttachment(0, 5);
        // The label is centred vertically on the account control, so the ComboEditor must exist
        // before this attachment is built.
        accountLabelData.top = new FormAttachment(accountField.getControl(), 0, 
                SWT.CENTER);
        accountLabel.setLayoutData(accountLabelData);
        
        FormData accountFieldData = new FormData();
        accountFieldData.left = new FormAttachment(accountLabel, 5);
        accountFieldData.top = new FormAttachment(0, 5);
        // The right edge sits 235 px right of the label's right edge; with the 5 px gap on the
        // left, the field is about 230 px wide.
        accountFieldData.right = new FormAttachment(accountLabel, 235, SWT.RIGHT);
        accountField.getControl().setLayoutData(accountFieldData);

        FormData dateData = new FormData();
        // The from-date control starts at the account field's left edge, 5 px below it, and is 100
        // px wide.
        dateData.left = new FormAttachment(accountField.getControl(), 0, SWT.LEFT);
        dateData.top = new FormAttachment(accountField.getControl(), 5);
        dateData.right = new FormAttachment(accountField.getControl(), 100, SWT.LEFT);
        fromDate.getControl().setLayoutData(dateData);
        
        WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());
        statusLabel.setFont(Fonts.getMessageFont());
        
        // Tab order runs from account to from-date to to-date, whatever order the controls were
        // created in.
        panel.setTabList(new Control[] {accountField.getControl(),
                fromDate.getControl(), toDate.getControl()});
        // Called last so that every widget used by refresh, including accountField, already
        // exists.
        refresh();
    }
    
    
    @Override
    public void refresh() {
        super.refresh();
        accountField.refresh();
    }
}
