/*
 * Shows one labelled text box for each fixed text of a template variable, and writes the edited
 * strings back into a caller's map keyed by ReportLabel. LABELS decides which texts a variable
 * has, and createDialogArea builds the rows from it, tagging each box with its ReportLabel through
 * setData. okPressed reads the tags and texts back into the map before the widgets are disposed,
 * so the map changes only on OK.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.documents.FieldLabel;
import com.meltalor.documents.ReportLabel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the fixed texts that a template variable prints beside its value, such as the "Phone:"
 * label of the business details. OK writes them into the field map; Cancel leaves it as it was.
 */
public class ConfigureVariableDialog extends Dialog {

    /** The texts each configurable variable prints. */
    private static final Map LABELS = new HashMap();
    static {
        // Business details has five texts; each other variable has one or two. For example, PAGE
        // has only the page number divider.
        LABELS.put(FieldLabel.BUSINESS_DETAILS, new ReportLabel[] { ReportLabel.PHONE_LABEL,
                ReportLabel.FAX_LABEL, ReportLabel.EMAIL_LABEL, ReportLabel.COMPANY_NUM_LABEL,
                ReportLabel.VAT_REG_NUM_LABEL });
        LABELS.put(FieldLabel.PAGE, new ReportLabel[] { ReportLabel.PAGE_NUM_DIVIDER });
        LABELS.put(FieldLabel.COMMENTS, new ReportLabel[] { ReportLabel.VAT_SUMMARY_TITLE,
                ReportLabel.VAT_SUMMARY_LINE });
        LABELS.put(FieldLabel.ALLOCATE_TO, new ReportLabel[] { ReportLabel.APPLIED_TO_INVOICES,
                ReportLabel.APPLIED_TO_CREDIT_NOTES });
        LABELS.put(FieldLabel.ID_COLUMN, new ReportLabel[] { ReportLabel.ID_COLUMN_FOR_INVOICES,
                ReportLabel.ID_COLUMN_FOR_CREDIT_NOTES });
        LABELS.put(FieldLabel.TOTAL_COLUMN, new ReportLabel[] { ReportLabel.TOTAL_COLUMN_FOR_INVOICES,
                ReportLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES });
    }

    /** The variables that have texts to configure, in menu order. */
    public static final List SUPPORTED_TYPES = Arrays.asList(new FieldLabel[] { FieldLabel.BUSINESS_DETAILS,
            FieldLabel.PAGE, FieldLabel.COMMENTS, FieldLabel.ALLOCATE_TO, FieldLabel.ID_COLUMN,
            FieldLabel.TOTAL_COLUMN });

    /**
     * The map is shared with the caller and changed in place on OK; its keys are ReportLabel and
     * its values are String.
     */
    private final Map fieldMap;
    private final FieldLabel variable;
    private final List texts = new ArrayList();

    public ConfigureVariableDialog(Shell parentShell, Map fieldMap, FieldLabel variable) {
        super(parentShell);
        this.fieldMap = fieldMap;
        this.variable = variable;
        create();
        getShell().setImages(parentShell.getImages());
        getShell().setText("Configure " + variable.getBracketedLabel());
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().pack();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 20;
        layout.marginTop = 15;
        layout.horizontalSpacing = 10;
        panel.setLayout(layout);

        // The variable must be a key of LABELS, which holds the same six variables as
        // SUPPORTED_TYPES. Any other variable gives null here, and the loop then fails on
        // labels.length.
        ReportLabel[] labels = (ReportLabel[]) LABELS.get(variable);
        for (int i = 0; i < labels.length; i++) {
            new Label(panel, SWT.NONE).setText(labels[i].label + ":");
            Text text = new Text(panel, SWT.BORDER);
            GridData data = new GridData(GridData.FILL_HORIZONTAL);
            data.widthHint = 290;
            text.setLayoutData(data);
            // A label missing from the map starts as an empty box.
            String value = (String) fieldMap.get(labels[i]);
            text.setText(value == null ? "" : value);
            // The ReportLabel is kept on the widget so that okPressed can write the text under the
            // right key.
            text.setData(labels[i]);
            texts.add(text);
        }
        WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());
        return panel;
    }

    @Override
    protected void okPressed() {
        // The texts are read before super.okPressed disposes them.
        for (Iterator i = texts.iterator(); i.hasNext();) {
            Text text = (Text) i.next();
            // Every box is written back, so a blank box stores an empty string rather than
            // removing the key. Example: for PAGE, one entry is put under PAGE_NUM_DIVIDER.
            fieldMap.put(text.getData(), text.getText());
        }
        super.okPressed();
    }
}
