/*
 * Lets the user keep the current financial year, start a new one, or take a third action whose
 * label comes from the model, and shows the current year's start and end dates. All state lives in
 * the YearEndDateModel. The radio buttons and the date picker each have listeners, and
 * refreshControls redraws every widget from the model, including the error text and whether OK is
 * enabled. On OK, focus is moved out of the shell first and then model.apply() is called.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.a.editors.YearEndDateModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.swt.ui.WidgetUtils;

/**
 * Allows the user to end the current financial year.
 */
public class FinancialYearDialog extends Dialog {

    final YearEndDateModel model;
    Button unchangedButton;

    Button startNewButton;
    Button otherButton;

    DateComboEditor startDatePicker;
    private CLabel errorLabel;
    private Text currentStartText;
    private Text currentEndText;
    private Label newStartLabel;

    public FinancialYearDialog(Shell shell, YearEndDateModel model) {
        super(shell);
        this.model = model;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // create() builds the dialog area and the button bar, so refreshControls and applyFonts,
        // which touch those widgets and the OK button, must come after it.
        create();
        getShell().setMinimumSize(280,360);
        // macOS gets 350 instead of 330 pixels, which covers its 20-pixel rather than 10-pixel
        // margins on both sides of the groups.
        getShell().setSize(SwtHackUtils.isMac ? 350 : 330, 420);
        getShell().setText("Financial Year");
        getShell().setImages(shell.getImages());
        refreshControls();
        applyFonts();
    }

    private void applyFonts() {
        Font font = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);
        if(SwtHackUtils.isMac) getButton(IDialogConstants.OK_ID).setText("Save");
    }

    /**
     * Pushes the model's whole state into the widgets. Modes 0, 1 and 2 select the unchanged,
     * start-new and other buttons, so exactly one button is on for those modes and none for any
     * other value.
     */
    final void refreshControls() {
        unchangedButton.setSelection(model.getMode() == 0);
        startNewButton.setSelection(model.getMode() == 1);
        otherButton.setSelection(model.getMode() == 2);

        startDatePicker.setDateText(model.getDateText());

        // validate() returns null when there is no error, so a null result hides the error label.
        errorLabel.setVisible(model.validate() != null);
        errorLabel.setText(model.validate());

        currentStartText.setText(model.formatStart());
        currentEndText.setText(model.formatEnd());

        // The new-start-date label and picker are shown only while model.canEdit() is true.
        newStartLabel.setVisible(model.canEdit());
        startDatePicker.getCombo().setVisible(model.canEdit());

        // OK follows model.isValid(), so the dialog cannot be confirmed while the model is
        // invalid.
        getButton(IDialogConstants.OK_ID).setEnabled(model.isValid());
    }

    /**
     * Lays out two groups with FormLayout. Current Year is pinned to a fixed band at the top, and
     * Options fills the rest of the height below it.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        result.setLayoutData(new GridData(GridData.FILL_BOTH));
        result.setLayout(new FormLayout());

        Group currentYearGroup = new Group(result, SWT.NONE);
        currentStartText = TextFactory.createText(currentYearGroup, SWT.BORDER | SWT.CENTER);

        int margin = SwtHackUtils.isMac ? 20 : 10;

        FormData fd;
        fd = new FormData();
        fd.top = new FormAttachment(0,margin);
        fd.left = new FormAttachment(0,margin);
        fd.right = new FormAttachment(100,-margin);
        // The Current Year group's bottom edge sits a fixed 120 pixels from the top, whatever the
        // dialog height.
        fd.bottom = new FormAttachment(0,120);
        currentYearGroup.setLayoutData(fd);
        currentYearGroup.setLayout(new FormLayout());
        currentYearGroup.setText("Current Year");

        Group optionsGroup = new Group(result,SWT.NONE);
        fd = new FormData();
        fd.top = new FormAttachment(currentYearGroup,10);
        fd.left = new FormAttachment(0,margin);
        fd.right = new FormAttachment(100,-margin);
        fd.bottom = new FormAttachment(100,0);
        optionsGroup.setLayoutData(fd);
        optionsGroup.setLayout(new FormLayout());
        optionsGroup.setText("Options");

        Label currentYearLabel = new Label(currentYearGroup,SWT.NONE);
        fd = new FormData();
        fd.left = new FormAttachment(0,5);
        fd.top = new FormAttachment(0,5);
        currentYearLabel.setLayoutData(fd);
        currentYearLabel.setText("The current financial year is:");

        Label toLabel = new Label(currentYearGroup,SWT.NONE);
        toLabel.setText("to");
        fd = new FormData();
        fd.top = new FormAttachment(currentStartText,0,SWT.CENTER);
        // The "to" label starts 5 pixels left of the middle, and both date boxes are anchored to
        // it, so the pair stays centred as the dialog is resized.
        fd.left = new FormAttachment(50,-5);
        toLabel.setLayoutData(fd);

        fd = new FormData();
        fd.right = new FormAttachment(toLabel,-10);
        // The start box spans from 100 to 10 pixels left of the to label's left edge, a 90-pixel
        // width. The end box mirrors it, from 10 to 100 pixels right of the label's right edge.
        fd.left = new FormAttachment(toLabel,-100,SWT.LEFT);
        fd.top = new FormAttachment(currentYearLabel,15);
        currentStartText.setLayoutData(fd);

        currentEndText = TextFactory.createText(currentYearGroup, SWT.BORDER | SWT.CENTER);
        fd = new FormData();
        fd.left = new FormAttachment(toLabel,10);
        fd.right = new FormAttachment(toLabel,100,SWT.RIGHT);
        fd.top = new FormAttachment(currentStartText,0,SWT.TOP);
        currentEndText.setLayoutData(fd);
        currentEndText.setEditable(false);
        currentStartText.setEditable(false);

        Label promptLabel = new Label(optionsGroup,SWT.NONE);
        promptLabel.setText("I want to:");
        fd = new FormData();
        fd.left = new FormAttachment(0,10);
        fd.top = new FormAttachment(0,10);
        promptLabel.setLayoutData(fd);

        unchangedButton = new Button(optionsGroup,SWT.RADIO);
        fd = new FormData();
        fd.left = new FormAttachment(0,30);
        fd.top = new FormAttachment (promptLabel,10);
        unchangedButton.setLayoutData(fd);
        unchangedButton.setText("Leave the financial year unchanged");
        unchangedButton.addSelectionListener(new RadioSelectionListener(this));

        startNewButton = new Button(optionsGroup,SWT.RADIO);
        fd = new FormData();
        fd.left = new FormAttachment(0,30);
        fd.top = new FormAttachment (unchangedButton,4);
        startNewButton.setLayoutData(fd);
        startNewButton.setText("Start a new financial year");
        startNewButton.addSelectionListener(new ToggleSelectionListener(this));

        otherButton = new Button(optionsGroup,SWT.RADIO);
        fd = new FormData();
        fd.left = new FormAttachment(0, 30);
        fd.top = new FormAttachment(startNewButton, 4);
        otherButton.setLayoutData(fd);
        otherButton.setText(model.getActionLabel());
        otherButton.addSelectionListener(new SelectionHandler(this));

        newStartLabel = new Label(optionsGroup, SWT.NONE);
        newStartLabel.setText("New Start Date:");
        fd = new FormData();
        fd.left = new FormAttachment(promptLabel,0,SWT.LEFT);
        fd.top = new FormAttachment(otherButton,15);
        newStartLabel.setLayoutData(fd);

        startDatePicker = new DateComboEditor(optionsGroup, SWT.LEFT|SWT.BORDER);
        fd = new FormData();
        fd.left = new FormAttachment(newStartLabel,10);
        // The picker starts 10 pixels right of its label and ends 100 pixels (110 on macOS) past
        // the label's right edge, so it is 90 or 100 pixels wide.
        fd.right = new FormAttachment(newStartLabel,SwtHackUtils.isMac ? 110 : 100,SWT.RIGHT);
        fd.top = new FormAttachment (newStartLabel,0,SWT.CENTER);
        startDatePicker.getCombo().setLayoutData(fd);

        startDatePicker.getModel().addListener(new StartDateListener(this));

        errorLabel = new CLabel(optionsGroup,SWT.NONE);
        errorLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
        fd = new FormData();
        fd.left = new FormAttachment(newStartLabel, 0,SWT.LEFT);
        fd.right = new FormAttachment(100,-10);
        fd.top = new FormAttachment(startDatePicker.getCombo(),5);
        errorLabel.setLayoutData(fd);

        // This is set after every child exists so that the dialog font reaches all of them.
        WidgetUtils.setFontRecursive(result, Fonts.getDialogFont());
        unchangedButton.forceFocus();
        return result;
    }

    @Override
    protected void okPressed() {
        // Focus leaves the current control before model.apply(), so an edit that is committed when
        // its control loses focus is already in the model when it is applied.
        SwtHackUtils.forceFocusOut(getShell());
        model.apply();
        super.okPressed();
    }
}
