/*
 * Edits a YearMonthSelector with two list combos and a year field laid out on a three-column grid.
 * The combos work on lists the selector supplies. A focus listener hands the year text to the
 * selector, and refresh redraws all three from the model.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.YearMonthSelector;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The VAT period: how many months it spans, and the month and year it ends in. Edits go straight
 * into the selector.
 */
public class VatPeriodComposite extends Composite {
    final YearMonthSelector model;
    Text yearText;
    private ListComboBox periodsCombo;
    private ListComboBox monthsCombo;

    public VatPeriodComposite(Composite parent, YearMonthSelector model) {
        super(parent, SWT.NONE);
        // A null selector fails here with IllegalArgumentException rather than later inside a
        // combo.
        Validate.notNull(model);
        this.model = model;
        GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        setLayout(layout);

        new Label(this, SWT.NONE).setText("Months in Period:");
        periodsCombo = new ListComboBox(this, model.getPeriodsPerYear());
        // Spanning two columns fills the first row, so the second row starts with its own label,
        // then the month combo and the year field.
        periodsCombo.getCombo().setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

        new Label(this, SWT.NONE).setText("Period Ending:");
        monthsCombo = new ListComboBox(this, model.getMonths());
        yearText = new Text(this, SWT.BORDER);
        GridData yearData = new GridData();
        yearData.widthHint = 40;
        yearText.setLayoutData(yearData);
        yearText.addFocusListener(new TemplateFocusListener(this, model));

        // This runs after every child exists so that each one, the year field included, gets the
        // dialog font.
        WidgetUtils.setFontRecursive(this, Fonts.getDialogFont());
        refresh();
    }

    /**
     * Shows the selector again; a year that was refused shows the year kept.
     */
    final void refresh() {
        periodsCombo.refresh();
        monthsCombo.refresh();
        yearText.setText(model.getYearText());
    }
}
