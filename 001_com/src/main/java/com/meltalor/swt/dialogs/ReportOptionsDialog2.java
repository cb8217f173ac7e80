/*
 * Dialog for report options held in a GroupingSetting: an as-of date field and one radio button
 * per grouping, for days overdue and contact name. The constructor creates the shell, sets button
 * fonts and packs it to its content; the date field's model events go to a LogListener, and each
 * radio's selection to an AccountSelectionListener for its SortKey. OK forces focus out, then
 * saves and closes only if the options are valid; otherwise it reports the invalid date and the
 * dialog stays open.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.a.editors.GroupingSetting;
import com.meltalor.report.SortKey;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.editors.DateComboEditor;

public class ReportOptionsDialog2 extends Dialog {

	final GroupingSetting options;

    public ReportOptionsDialog2(Shell parent, GroupingSetting options) {
        super(parent);
        Validate.notNull(options);
        // Shown as a sheet on the parent; the shell is not made resizable.
        setShellStyle(getShellStyle() | SWT.SHEET);
        this.options = options;
        create();
        applyButtonFonts();
        getShell().setImages(parent.getImages());
        // pack() sizes the shell to its laid-out content, since no initial size is set here.
        getShell().pack();
        getShell().setText("Report Options");
    }

    private void applyButtonFonts() {
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        container.setLayoutData(gridData);
        
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        
        container.setLayout(layout);
        
        Label lblAsOfDate = new Label(container, SWT.NONE);
        lblAsOfDate.setText("As of Date:");
        
        DateComboEditor asOfDate = new DateComboEditor(container, SWT.BORDER);
        GridData gd_asOfDate = new GridData();
        // The date combo's width hint is 110 pixels on Mac and 95 elsewhere.
        gd_asOfDate.widthHint = SwtHackUtils.isMac ? 110 : 95;
        asOfDate.getCombo().setLayoutData(gd_asOfDate);
        asOfDate.setDateText(options.getExpression());
        asOfDate.getModel().addListener(new LogListener(this));
        

        // The first button is indented 10 pixels to set the radio group apart from the date row.
        addOptionButton(container, SortKey.DAYS_OVERDUE, 10);
        addOptionButton(container, SortKey.CONTACT_NAME, 0);

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        return container;
    }

    private void addOptionButton(Composite container, SortKey mode, int verticalIndent) {
        final Button button = new Button(container, SWT.RADIO);
        button.setText(options.getGroupingLabel(mode));
        GridData data = new GridData();
        // Spanning both columns puts each radio button on a row of its own.
        data.horizontalSpan = 2;
        data.verticalIndent = verticalIndent;
        button.setLayoutData(data);
        button.addSelectionListener(new AccountSelectionListener(this, mode));
        // Only the button matching the current grouping starts selected; if neither matches, none
        // is.
        if (options.getGrouping() == mode) {
            button.setSelection(true);
        }
    }

    @Override
    protected void okPressed() {
        SwtHackUtils.forceFocusOut(getShell());
        if (!options.isValid()) {
            WidgetUtils.showMessage(getShell(), "Error", "Invalid Date: " + options.getExpression());
            return;
        }
        options.save();
        close();
    }
}
