/*
 * Builds the filter panel for the journal. At the top is a "Show" combo of transaction types, with
 * an Advanced Filter checkbox beside it. Below it are two edit rows, each holding a clause combo
 * plus a memo text, party, account and job editor. The date controls come after the rows.
 * refresh() moves the second row and the dates according to the model's advanced flag, then syncs
 * the combo, checkbox and both rows from the model. Row listeners call back into this panel, for
 * example applyEditedText, with the row they belong to.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.JournalModel;
import com.meltalor.ledger.PartyTransactionGroup;
import com.meltalor.a.transactions.TransactionFilter;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.NameSettings;
import com.meltalor.swt.editors.ComboOptions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class FilterPanel extends DateRangePanel {

    Combo showCombo;
    Button advancedButton;

    /**
     * Row 0 and row 1 match the model's per-row index, which is used for the account, party and
     * job lists and for text conversion.
     */
    private EditRow firstRow;
    private EditRow secondRow;

    public FilterPanel(Composite parent, final JournalModel model) {
        super(parent, model);

        Label showLabel = new Label(panel, SWT.LEFT);
        showLabel.setText("Show:");

        showCombo = new Combo(panel, SWT.DROP_DOWN | SWT.READ_ONLY);
        showCombo.setVisibleItemCount(10);
        fillShowCombo();
        // Listeners get this panel so they can reach the model and call refresh or apply methods.
        showCombo.addSelectionListener(new LineItemSelectionListener(this));

        advancedButton = new Button(panel, SWT.CHECK);
        advancedButton.setText("Advanced Filter");
        advancedButton.addSelectionListener(new CheckboxSelectionListener(this));

        // The rows are created before the layout below because the show combo's attachment refers
        // to firstRow.label.
        firstRow = createRow(0);
        secondRow = createRow(1);

        FormData showLabelData = new FormData();
        showLabelData.left = new FormAttachment(0, 5);
        showLabelData.top = new FormAttachment(showCombo, 0, SWT.CENTER);
        showLabel.setLayoutData(showLabelData);

        FormData showComboData = new FormData();
        showComboData.left = new FormAttachment(firstRow.label, 5);
        showComboData.top = new FormAttachment(0, 5);
        showCombo.setLayoutData(showComboData);

        FormData advancedButtonData = new FormData();
        // The checkbox is pinned 5 px in from the panel's right edge and centred on the show
        // combo.
        advancedButtonData.right = new FormAttachment(100, -5);
        advancedButtonData.top = new FormAttachment(showCombo, 0, SWT.CENTER);
        advancedButton.setLayoutData(advancedButtonData);

        FormData dateData = new FormData();
        dateData.left = new FormAttachment(showCombo, 0, SWT.LEFT);
        dateData.top = new FormAttachment(showCombo, 5);
        dateData.right = new FormAttachment(showCombo, 100, SWT.LEFT);
        // refresh() replaces this top attachment each time, so the 5 px offset here only lasts
        // until the first refresh.
        fromDate.getControl().setLayoutData(dateData);

        WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());
        statusLabel.setFont(Fonts.getMessageFont());

        // The tab order walks the show combo, then each row's controls in order, then the dates,
        // and ends on the checkbox.
        panel.setTabList(new Control[] { showCombo, firstRow.clauseCombo, firstRow.memoText,
                firstRow.partyEditor.getControl(), firstRow.accountEditor.getControl(),
                firstRow.jobEditor.getControl(), secondRow.clauseCombo,
                secondRow.memoText, secondRow.partyEditor.getControl(),
                secondRow.accountEditor.getControl(), secondRow.jobEditor.getControl(),
                fromDate.getControl(), toDate.getControl(), advancedButton });

        // Runs after all FormData are set, because refresh reads the existing layout data of
        // fromDate and the second row.
        refresh();
    }


    /**
     * Creates one row of filter widgets for the given index, with listeners that report back to
     * this panel with the row. Index 0 is labelled "Where:" and any other index "And:".
     */
    private EditRow createRow(int columnIndex) {
        EditRow result = new EditRow(columnIndex);

        result.label = new Label(panel, SWT.LEFT);
        result.label.setText(result.columnIndex == 0 ? "Where:" : "And:");

        result.clauseCombo = new Combo(panel, SWT.DROP_DOWN | SWT.READ_ONLY);
        result.clauseCombo.setVisibleItemCount(10);
        result.clauseCombo.addSelectionListener(new AccountSelectionListener(this, result));

        result.memoText = TextFactory.createText(panel, SWT.BORDER | SWT.LEFT);
        result.memoText.addKeyListener(new EnterKeyListener(this, result));
        result.memoText.addFocusListener(new FocusLostListener(this, result));

        // Account and party lists are fetched per row index, so each row edits its own list in the
        // model.
        result.accountEditor = new ComboEditor(panel, model.getAccountList(result.columnIndex), new MotorVehicleSettings());
        result.partyEditor = new ComboEditor(panel, model.getPartySource(result.columnIndex), new NameSettings());
        ComboOptions textFormat = new ComboOptions();
        // This long placeholder is set as the primary label of the job editor's options.
        textFormat.primaryLabel = "Some very long text used to name a job/description";
        // Assumes model.entries holds a PartyTransactionGroup at this row's index.
        result.jobEditor = new ComboEditor(panel, 
                ((PartyTransactionGroup) model.entries.get(result.columnIndex)).jobList, textFormat);

        FormData labelData = new FormData();
        labelData.left = new FormAttachment(0, 5);
        labelData.top = new FormAttachment(result.clauseCombo, 0, SWT.CENTER);
        result.label.setLayoutData(labelData);

        FormData accountComboData = new FormData();
        accountComboData.left = new FormAttachment(showCombo, 0, SWT.LEFT);
        // Both rows start just below the show combo. refresh() re-attaches the second row and the
        // dates according to isAdvanced().
        accountComboData.top = new FormAttachment(showCombo, 3);
        result.clauseCombo.setLayoutData(accountComboData);

        FormData memoTextData = new FormData();
        memoTextData.left = new FormAttachment(result.clauseCombo, 5);
        memoTextData.top = new FormAttachment(result.clauseCombo, 0, SWT.CENTER);
        // The memo text starts 5 px right of the clause combo and is 125 px wide, narrower than
        // the editors.
        memoTextData.right = new FormAttachment(result.clauseCombo, 125, SWT.RIGHT);
        result.memoText.setLayoutData(memoTextData);

        FormData comboFormData = new FormData();
        comboFormData.left = new FormAttachment(result.clauseCombo, 5);
        comboFormData.top = new FormAttachment(result.clauseCombo, 0, SWT.CENTER);
        comboFormData.right = new FormAttachment(result.clauseCombo, 235, SWT.RIGHT);
        result.accountEditor.setLayoutData(comboFormData);

        // The account, party and job editors share one FormData instance, so all three occupy the
        // same slot beside the clause combo.
        result.partyEditor.setLayoutData(comboFormData);
        result.jobEditor.setLayoutData(comboFormData);

        return result;
    }


    /**
     * Combo items are added in the order of getAvailableTypes(), which refresh() relies on to map
     * the model's type to a combo index.
     */
    private void fillShowCombo() {
        for (Object type : model.getAvailableTypes()) {
            showCombo.add(((TransactionFilter) type).getLabel());
        }
    }


    @Override
    protected void refresh() {

        // In advanced mode the dates sit below the second row; otherwise they sit directly below
        // the show combo, 3 px down.
        alignBelow(fromDate.getControl(), model.isAdvanced() ? secondRow.clauseCombo : showCombo);
        // Without advanced mode, the second row shares the first row's spot under the show combo.
        alignBelow(secondRow.clauseCombo, model.isAdvanced() ? firstRow.clauseCombo : showCombo);
        super.refresh();

        // If the current type is not in the list, indexOf gives -1, and SWT's Combo.select ignores
        // out-of-range indexes, so the selection stays as it was.
        showCombo.select(model.getAvailableTypes().indexOf(model.getTransactionType()));
        advancedButton.setSelection(model.isAdvanced());

        // Each row copies its own values from the model after the layout and shared state above
        // are updated.
        firstRow.update(model);
        secondRow.update(model);
    }


    /**
     * Replaces only the top attachment of the control's existing FormData. The control must
     * already have FormData, or the cast and field access fail.
     */
    void alignBelow(Control toAlign, Combo target) {
        ((FormData) toAlign.getLayoutData()).top = new FormAttachment(target, 3);
    }


    /**
     * Converts a row's memo text through the model and writes the result back into the field. The
     * converted text, not the raw input, is then passed to the model's formatValue.
     */
    protected void applyEditedText(EditRow result) {
        String input = result.memoText.getText();
        // displayValue is given the row index, so each row can interpret the same input
        // differently.
        String textValue = model.displayValue(input, result.columnIndex);
        result.memoText.setText(textValue);
        model.formatValue(textValue, result.columnIndex);
    }

}
