/*
 * Lets the user choose a period type and edit one or more from/to date pairs held by a
 * DatePeriodEditor. The editor's validation message is shown inline, and the dates are saved only
 * when OK is pressed with no error. createDialogArea builds the combo and one row per period, with
 * the date fields kept in two parallel arrays, and gives each field's model a listener that
 * carries its index. updateFromOptions copies the editor's state into the widgets and needs the
 * widgets built by create(). OK forces focus out and validates again, then either saves and closes
 * or shows an error box and stays open.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.a.editors.DatePeriodEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.swt.ui.WidgetUtils;

public class ReportOptionsDialog4 extends Dialog {
    /**
     * Holds the period selector, the dates and the validation; it is written out by save() on OK.
     */
    final DatePeriodEditor options;
    private CLabel messageLabel;
    /**
     * Two parallel arrays of length options.size(), where entry i of each belongs to period i.
     */
    DateComboEditor[] fromFields;
    DateComboEditor[] toFields;
    private ListComboBox periodTypeCombo;

    public ReportOptionsDialog4(Shell parentShell, DatePeriodEditor options) {
        super(parentShell);
        // SHEET is added to the default shell style along with RESIZE.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        Validate.notNull(options);
        this.options = options;
        // create() builds the dialog area and the buttons, and both are needed by the font and
        // update calls below.
        create();
        final Image[] images = parentShell.getImages();
        getShell().setImages(images);
        // pack() sizes the shell to its contents, including the scroller's height hint when there
        // are several periods.
        getShell().pack();
        getShell().setText("Report Options");
        applyButtonFonts();
        updateFromOptions();
    }

    private void applyButtonFonts() {
        getButton(Window.CANCEL).setFont(Fonts.getButtonFont());
        getButton(Window.OK).setFont(Fonts.getButtonFont());
    }

    /**
     * Refreshes the combo, then re-reads every period's dates into the fields. A null result from
     * validate() means the options are valid: the label is hidden and its text cleared.
     */
    final void updateFromOptions() {
        periodTypeCombo.refresh();
        for (int i = 0; i < options.size(); i++) {
            fromFields[i].setDateText(options.getFromDate(i));
            toFields[i].setDateText(options.getToDate(i));
        }
        final String validate = options.validate();
        messageLabel.setVisible(validate != null);
        messageLabel.setText((validate == null) ? "" : validate);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(GridData.FILL_BOTH));
        // The four columns are the label, the from field, "to" and the to field.
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.marginTop = 14;
        layout.marginLeft = 14;
        layout.marginRight = 14;
        layout.marginBottom = 0;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        panel.setLayout(layout);

        final Label periodTypeLabel = new Label(panel, SWT.LEFT);
        periodTypeLabel.setText("Period Type:");
        // This width is reused as the width hint of every period label, so the rows line up under
        // "Period Type:".
        int labelWidth = periodTypeLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

        periodTypeCombo = new ReloadingPanel(this, panel, options.getSelector());
        periodTypeCombo.getCombo().setVisibleItemCount(20);
        GridData data = new GridData();
        data.horizontalSpan = 3;
        periodTypeCombo.getCombo().setLayoutData(data);
        // The combo's width sets the scroller's minimum width further down.
        final int comboWidth = periodTypeCombo.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

        // several periods are shown in a scrollable list
        boolean useScrolledList = options.size() > 1;
        // The same layout data is used by whichever composite holds the periods: fill in both
        // directions across all four columns.
        GridData scrollerData = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
        GridLayout periodsLayout = new GridLayout(4, false);
        periodsLayout.marginHeight = 0;
        periodsLayout.marginWidth = 0;
        periodsLayout.horizontalSpacing = 10;
        periodsLayout.verticalSpacing = 5;
        Composite periodsComp;
        int scrollerWidthPadding = 10;
        if (useScrolledList) {
            final ScrolledComposite scroller = new ScrolledComposite(panel, SWT.V_SCROLL);
            periodsComp = new Composite(scroller, SWT.NONE);
            scroller.setContent(periodsComp);
            scroller.setExpandHorizontal(true);
            scroller.setExpandVertical(true);
            // Tabbing to a field scrolls it into view.
            scroller.setShowFocusedControl(true);
            scroller.setLayoutData(scrollerData);
            periodsLayout.marginRight = scrollerWidthPadding;
        } else {
            periodsComp = new Composite(panel, SWT.NONE);
            periodsComp.setLayoutData(scrollerData);
        }
        periodsComp.setLayout(periodsLayout);

        fromFields = new DateComboEditor[options.size()];
        toFields = new DateComboEditor[options.size()];
        for (int i = 0; i < options.size(); i++) {
            // With three periods the labels read "Period #1:" to "Period #3:", while a single
            // period is labeled "Period:".
            String nameExtra = useScrolledList ? " #" + (i + 1) : "";
            String labelText = "Period" + nameExtra + ":";
            Label periodLabel = new Label(periodsComp, SWT.LEFT);
            periodLabel.setText(labelText);
            GridData layoutData = new GridData();
            layoutData.widthHint = labelWidth;
            periodLabel.setLayoutData(layoutData);
            
            fromFields[i] = createDateField(periodsComp);
            // A final copy of the index for the two listeners, each of which is bound to its
            // period.
            final int ii = i;
            fromFields[ii].getModel().addListener(new IndexedValueListener(this, ii));
            new Label(periodsComp, SWT.LEFT).setText("to");
            toFields[i] = createDateField(periodsComp);
            toFields[ii].getModel().addListener(new IndexedStringCallback(this, ii));
        }
        if (useScrolledList) {
            final ScrolledComposite scroller = (ScrolledComposite) periodsComp.getParent();
            final Point size = periodsComp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            // The minimum width is the label, a 10-pixel gap, the combo and the padding added
            // together. For example, a 70-pixel label and a 150-pixel combo give 240.
            size.x = Math.max(size.x, labelWidth + 10 + comboWidth + scrollerWidthPadding);
            scroller.setMinSize(size);
            // Both operands are int, so the division is whole-number: 100 pixels over 3 periods
            // gives 33.0. The scrollbar steps one row per line and three rows per page, and the
            // default height shows five rows, for example 165 pixels.
            float rowHeight = size.y / options.size();
            scroller.getVerticalBar().setIncrement((int) rowHeight);
            scroller.getVerticalBar().setPageIncrement((int) (rowHeight * 3));
            int defaultHeight = (int) (rowHeight * 5);
            ((GridData) scroller.getLayoutData()).heightHint = defaultHeight;
        }

        messageLabel = new CLabel(panel, SWT.LEFT);
        Image messageImage = JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
        messageLabel.setImage(messageImage);
        messageLabel.setText("Blah");
        GridData messageLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        messageLayoutData.horizontalSpan = 4;
        messageLabel.setLayoutData(messageLayoutData);

        // The dialog font is applied to everything first and then overridden on the message label;
        // doing it in the other order would lose the override.
        WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());
        messageLabel.setFont(Fonts.getMessageFont());
        return panel;
    }

    private DateComboEditor createDateField(Composite parent) {
        final DateComboEditor combo = new DateComboEditor(parent, SWT.LEFT | SWT.BORDER);
        GridData d = new GridData(GridData.FILL_HORIZONTAL);
        // The date fields are given a width hint of 110 pixels on Mac and 90 elsewhere.
        d.widthHint = (SwtHackUtils.isMac) ? 110 : 90;
        combo.getCombo().setLayoutData(d);
        return combo;
    }

    @Override
    protected void okPressed() {
        // Moves focus off the current field so its pending input is handled before the editor is
        // validated.
        SwtHackUtils.forceFocusOut(getShell());
        if (options.validate() == null) {
            options.save();
            super.okPressed();
        }
        else {
            final MessageBox box = new MessageBox(getShell(), SWT.OK
                    | SWT.ICON_ERROR);
            box.setText("Error");
            box.setMessage(options.validate());
            box.open();
        }
    }
}
