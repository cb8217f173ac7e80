/*
 * Extends the date panel into a filter editor. It adds a read-only combo of date filter kinds, an
 * Advanced Filter checkbox, and two filter rows. Each row has a clause combo, a text field and
 * three combo editors that share one position. The constructor builds everything; refresh then
 * sets the vertical arrangement from the model's isDateOpen flag and reloads each widget's state.
 * When the flag is set, both rows are stacked between the period combo and the date row. Otherwise
 * the to-row and the date row move up under the period combo, and the row labels and clause combos
 * are hidden. Typed values reach the model through applyText, which RowFocusListener calls when a
 * row's text loses focus.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.a.transactions.TransactionFilter;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.editors.NameSettings;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class FilterPanel extends DatePanel {
    public FilterPanel(Composite parent, LedgerModel dataSource) {
        super(parent, dataSource);
        Label columnLabel = new Label(container, SWT.LEFT);
        columnLabel.setText("Show:");
        // Items mirror getAllowedDateKinds in order, so a combo index equals a list index; refresh
        // depends on this when it selects.
        periodCombo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
        periodCombo.setVisibleItemCount(10);
        populateCombo();
        periodCombo.addSelectionListener(new ItemSelectionListener(this));
        advancedButton = new Button(container, SWT.CHECK);
        advancedButton.setText("Advanced Filter");
        advancedButton.addSelectionListener(new AdvancedFilterListener(this));
        // Index 0 and 1 choose the row source, column, view, value and clause that the model uses
        // for each row.
        fromRow = createRow(0);
        toRow = createRow(1);
        FormData labelData = new FormData();
        labelData.left = new FormAttachment(0, 5);
        labelData.top = new FormAttachment(periodCombo, 0, SWT.CENTER);
        columnLabel.setLayoutData(labelData);
        FormData comboData = new FormData();
        // Anchored to the first row's "Where:" label; both row combos align their left edge with
        // this combo, so all three share one left edge.
        comboData.left = new FormAttachment(fromRow.label, 5);
        comboData.top = new FormAttachment(0, 5);
        periodCombo.setLayoutData(comboData);
        FormData buttonData = new FormData();
        // The checkbox is pinned 5 pixels from the container's right edge, on the period combo's
        // row.
        buttonData.right = new FormAttachment(100, -5);
        buttonData.top = new FormAttachment(periodCombo, 0, SWT.CENTER);
        advancedButton.setLayoutData(buttonData);
        FormData fromData = new FormData();
        // Gives the from-date combo its position; refresh later replaces its top attachment.
        fromData.left = new FormAttachment(periodCombo, 0, SWT.LEFT);
        fromData.top = new FormAttachment(periodCombo, 5);
        fromData.right = new FormAttachment(periodCombo, 100, SWT.LEFT);
        fromDate.getCombo().setLayoutData(fromData);
        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        errorLabel.setFont(Fonts.getMessageFont());
        // Tab order: the period combo, then for each row its clause combo, text and three editors,
        // then both dates, and the checkbox last.
        container.setTabList(new Control[] { periodCombo, fromRow.combo,
                fromRow.text, fromRow.columnEditor.getCombo(),
                fromRow.sourceEditor.getCombo(),
                fromRow.detailEditor.getCombo(), toRow.combo, toRow.text,
                toRow.columnEditor.getCombo(), toRow.sourceEditor.getCombo(),
                toRow.detailEditor.getCombo(), fromDate.getCombo(),
                toDate.getCombo(), advancedButton });
        // refresh sets the real top attachments and the visibility, so the layout is incomplete
        // until it runs.
        refresh();
    }

    /**
     * A row's widgets go straight into the shared container, so each position is a form attachment
     * against sibling widgets.
     */
    private FilterRow createRow(int index) {
        FilterRow row = new FilterRow(index);
        row.label = new Label(container, SWT.LEFT);
        row.label.setText(row.index == 0 ? "Where:" : "And:");
        row.combo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
        row.combo.setVisibleItemCount(10);
        row.combo.addSelectionListener(new ItemOpenListener(this, row));
        // Row text is committed by a key listener and by a focus-loss listener; the focus listener
        // calls applyText.
        row.text = TextFactory.createText(container, SWT.BORDER | SWT.LEFT);
        row.text.addKeyListener(new EnterKeyListener(this, row));
        row.text.addFocusListener(new RowFocusListener(this, row));
        // The editors take their data from the model using the row index: the row source, the
        // column, and the detail panel of view number index. The model must supply entries for
        // both 0 and 1.
        row.sourceEditor = new ComboEditor(container, dataSource
                .getRowSource(row.index), new MotorVehicleSettings());
        row.columnEditor = new ComboEditor(container, dataSource
                .getColumnAt(row.index), new NameSettings());
        ComboOptions options = new ComboOptions();
        options.primaryLabel = "Some very long text used to name a job/description";
        row.detailEditor = new ComboEditor(container, dataSource.views
                .get(row.index).detailPanel, options);
        
        FormData labelData = new FormData();
        labelData.left = new FormAttachment(0, 5);
        labelData.top = new FormAttachment(row.combo, 0, SWT.CENTER);
        row.label.setLayoutData(labelData);
        FormData comboData = new FormData();
        comboData.left = new FormAttachment(periodCombo, 0, SWT.LEFT);
        // This is a temporary top. refresh overwrites it for toRow, so only fromRow keeps sitting
        // 3 pixels under the period combo.
        comboData.top = new FormAttachment(periodCombo, 3);
        row.combo.setLayoutData(comboData);
        FormData textData = new FormData();
        textData.left = new FormAttachment(row.combo, 5);
        textData.top = new FormAttachment(row.combo, 0, SWT.CENTER);
        // The text field ends 125 pixels past the clause combo's right edge, which is shorter than
        // the editors' 235.
        textData.right = new FormAttachment(row.combo, 125, SWT.RIGHT);
        row.text.setLayoutData(textData);
        // One FormData object is shared by the text-adjacent editors, so all three occupy the same
        // spot. FilterRow.update sets each one visible only when its model test is true.
        FormData dataData = new FormData();
        dataData.left = new FormAttachment(row.combo, 5);
        dataData.top = new FormAttachment(row.combo, 0, SWT.CENTER);
        dataData.right = new FormAttachment(row.combo, 235, SWT.RIGHT);
        row.sourceEditor.setLayoutData(dataData);
        row.columnEditor.setLayoutData(dataData);
        row.detailEditor.setLayoutData(dataData);
        return row;
    }

    /**
     * Filled once, at construction. Selecting by indexOf in refresh stays correct only while
     * getAllowedDateKinds keeps this order.
     */
    private void populateCombo() {
        for (TransactionFilter filter : dataSource.getAllowedDateKinds()) {
            periodCombo.add(filter.getLabel());
        }
    }

    @Override
    protected void refresh() {
        // The tops are changed before super.refresh, whose layout call then applies them. When
        // open, the order is from-row, to-row, then the date row. When closed, the to-row and the
        // date row both sit 3 pixels under the period combo.
        setTopAttachment(fromDate.getCombo(), dataSource.isDateOpen() ? toRow.combo
                : periodCombo);
        setTopAttachment(toRow.combo, dataSource.isDateOpen() ? fromRow.combo
                : periodCombo);
        super.refresh();
        // If the current filter is not in the list, indexOf returns -1. Combo.select ignores
        // out-of-range indices, so the selection stays as it was.
        periodCombo.select(dataSource.getAllowedDateKinds().indexOf(dataSource
                .getDateFilter()));
        // The checkbox is reset from isDateOpen, while AdvancedFilterListener writes the box state
        // through setOpenEnded.
        advancedButton.setSelection(dataSource.isDateOpen());
        fromRow.update(dataSource);
        toRow.update(dataSource);
    }

    /**
     * Replaces only the top attachment, putting the control 3 pixels below the given combo. The
     * control must already have FormData; with none, the assignment throws.
     */
    void setTopAttachment(Control c, Combo accountCombo) {
        FormData data = (FormData) c.getLayoutData();
        data.top = new FormAttachment(accountCombo, 3);
    }

    /**
     * The raw text is formatted by the model for this row's index, written back to the field, and
     * then stored. The field and the model end up holding the same formatted string.
     */
    protected void applyText(FilterRow row) {
        String v = row.text.getText();
        String formatted = dataSource.formatValue(v, row.index);
        row.text.setText(formatted);
        dataSource.setValueAt(formatted, row.index);
    }

    private FilterRow fromRow;
    private FilterRow toRow;
    Combo periodCombo;
    /**
     * Read by AdvancedFilterListener when the box is toggled.
     */
    Button advancedButton;
}
