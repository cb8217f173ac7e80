/*
 * Dialog for editing credit terms held in a CreditTermsPage model, which is the single source of
 * the values shown. The constructor builds the shell straight away and registers a model update
 * listener, so each model change runs refreshFields, which copies name, days, fixed-days or
 * day-of-month mode, the combos, the error text and OK enablement into the widgets. Listener
 * objects attached to the widgets pass the user's edits on to the model. OK calls model.ok(), and
 * every close, OK included, then calls model.reset().
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.DayOfMonthTerm;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.Severity;
import com.meltalor.a.editors.CreditTermsPage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class TermsDialog extends Dialog {
	final CreditTermsPage model;
	private Composite contentArea;
	Text termsNameText;
	Button withinButton;
	Text daysText;
	private Button byTheButton;
	Combo dayCombo;
	private CLabel errorLabel;
	Combo monthCombo;

	public TermsDialog(Shell shell, CreditTermsPage model) {
		super(shell);
		this.model = model;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// create() runs createDialogArea, which sets contentArea, so it must come before
		// buildControls.
		create();
		buildControls();
		getShell().setImages(shell.getImages());
		// Later model changes call refreshFields through this callback.
		model.getUpdateListeners().add(new TermsRefreshCallback(this));
		applyFonts();
		// Packing happens while the placeholder days text and the long sample error are still
		// present, so the shell is sized to fit them before refreshFields puts in the real values.
		getShell().pack();
		refreshFields();
		// The text modify listeners are attached only after the first refreshFields, so filling
		// the fields from the model does not fire them.
		bindListeners();
	}
	private void bindListeners() {
		daysText.addModifyListener(new TextModifyListener(this));
		termsNameText.addModifyListener(new TermsNameListener(this));
	}
	private void applyFonts() {
		Font buttonFont = Fonts.getButtonFont();
		getButton(CANCEL).setFont(buttonFont);
		getButton(OK).setFont(buttonFont);
	}
	final void refreshFields() {
		getShell().setText(model.getTitle());
		WidgetUtils.setTextIfChanged(termsNameText, model.getName());
		WidgetUtils.setTextIfChanged(daysText, model.getDaysText());
		// The two radio buttons and their inputs follow one flag: fixed days enables daysText, and
		// otherwise the two combos are enabled.
		withinButton.setSelection(model.isFixedDays());
		daysText.setEnabled(model.isFixedDays());
		byTheButton.setSelection(!model.isFixedDays());
		dayCombo.setEnabled(!model.isFixedDays());
		monthCombo.setEnabled(dayCombo.isEnabled());
		// The day combo holds entries for days 1 to 31 at indices 0 to 30, so day 15 selects index
		// 14. SWT ignores an out-of-range index and leaves the selection unchanged.
		dayCombo.select(model.getDayOfMonth() - 1);
		// Index 1 is "next month", chosen when isFollowingMonth() is true; otherwise index 0,
		// "month".
		monthCombo.select(model.isFollowingMonth() ? 1 : 0);
		// The message text is always set, but the label is shown only at ERROR severity.
		errorLabel.setText(model.getStatusMessage());
		errorLabel.setVisible(model.getStatusSeverity() == Severity.ERROR);
		// OK is enabled only while the model reports valid terms.
		getButton(OK).setEnabled(model.isValid());
	}
	private void buildControls() {
		Label termsNameLabel = new Label(contentArea, SWT.NONE);
		termsNameLabel.setText("Terms Name:");
		termsNameText = TextFactory.createText(contentArea, SWT.BORDER);
		termsNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Group paymentDueGroup = new Group(contentArea, SWT.NONE);
		paymentDueGroup.setText("Payment is Due:");
		GridData paydueData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		paydueData.verticalIndent = 5;
		paymentDueGroup.setLayoutData(paydueData);
		FormLayout formLayout = new FormLayout();
		formLayout.marginWidth = 5;
		formLayout.marginHeight = 5;
		paymentDueGroup.setLayout(formLayout);
		withinButton = new Button(paymentDueGroup, SWT.RADIO);
		withinButton.addSelectionListener(new OptionSelectionHandler(this));
		withinButton.setText("Within");
		daysText = TextFactory.createText(paymentDueGroup, SWT.BORDER);
		daysText.setText("xxx");
		Label daysLabel = new Label(paymentDueGroup, SWT.NONE);
		daysLabel.setText(" days");
		byTheButton = new Button(paymentDueGroup, SWT.RADIO);
		byTheButton.setText("By the");
		dayCombo = new Combo(paymentDueGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Adds 31 entries, the ordinal for each day from 1 to 31, matching the index arithmetic in
		// refreshFields.
		for (int i = 0; i < 31; i++) {
			dayCombo.add(DayOfMonthTerm.ordinal(i + 1));
		}
		dayCombo.setVisibleItemCount(10);
		dayCombo.addSelectionListener(new SelectionIndexListener(this));
		Label ofTheLabel = new Label(paymentDueGroup, SWT.NONE);
		ofTheLabel.setText(" of the");
		monthCombo = new Combo(paymentDueGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		monthCombo.add("month");
		monthCombo.add("next month");
		monthCombo.addSelectionListener(new ModeSelectionAdapter(this));
		errorLabel = new CLabel(contentArea, SWT.NONE);
		errorLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
		GridData errorData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		errorLabel.setLayoutData(errorData);
		// Placeholder text that reserves width for the pack in the constructor; refreshFields
		// replaces it with the model's status message.
		errorLabel.setText("Name 'Some really long name' already exists");
		// paymentDueGroup
		FormData withinFormData = new FormData();
		// Two rows in the group. Row one has the Within radio, daysText and the days label; row
		// two starts under the Within radio and sits 5 pixels below daysText, with each label or
		// radio centred on the control beside it.
		withinFormData.left = new FormAttachment(0, 5);
		withinFormData.top = new FormAttachment(daysText, 0, SWT.CENTER);
		withinButton.setLayoutData(withinFormData);
		FormData daysTextFormData = new FormData();
		daysTextFormData.left = new FormAttachment(withinButton, 5);
		daysTextFormData.top = new FormAttachment(0, 0);
		daysText.setLayoutData(daysTextFormData);
		FormData daysLabelFormData = new FormData();
		daysLabelFormData.left = new FormAttachment(daysText, 5);
		daysLabelFormData.top = new FormAttachment(daysText, 0, SWT.CENTER);
		daysLabel.setLayoutData(daysLabelFormData);
		FormData byTheButtonFormData = new FormData();
		byTheButtonFormData.left = new FormAttachment(withinButton, 0, SWT.LEFT);
		byTheButtonFormData.top = new FormAttachment(dayCombo, 0, SWT.CENTER);
		byTheButton.setLayoutData(byTheButtonFormData);
		FormData dayComboFormData = new FormData();
		dayComboFormData.left = new FormAttachment(byTheButton, 5);
		dayComboFormData.top = new FormAttachment(daysText, 5);
		dayCombo.setLayoutData(dayComboFormData);
		FormData ofTheLabelFormData = new FormData();
		ofTheLabelFormData.left = new FormAttachment(dayCombo, 5);
		ofTheLabelFormData.top = new FormAttachment(dayCombo, 0, SWT.CENTER);
		ofTheLabel.setLayoutData(ofTheLabelFormData);
		FormData monthComboFormData = new FormData();
		monthComboFormData.left = new FormAttachment(ofTheLabel, 5);
		monthComboFormData.top = new FormAttachment(dayCombo, 0, SWT.CENTER);
		monthCombo.setLayoutData(monthComboFormData);
		WidgetUtils.setFontRecursive(contentArea, Fonts.getDialogFont());
		errorLabel.setFont(Fonts.getMessageFont());
	}
	@Override
	protected Control createDialogArea(Composite parent) {
		contentArea = new Composite(parent, SWT.NONE);
		contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Two columns: label and name text share one row, and the group and error label each span
		// both columns.
		GridLayout gridLayout = new GridLayout(2, false);
		if (SwtHackUtils.isMac) {
			gridLayout.marginHeight = 20;
			gridLayout.marginWidth = 20;
			gridLayout.horizontalSpacing = 10;
			gridLayout.verticalSpacing = 10;
		} else {
			gridLayout.marginHeight = 14;
			gridLayout.marginWidth = 14;
			gridLayout.horizontalSpacing = 10;
			gridLayout.verticalSpacing = 5;
		}
		contentArea.setLayout(gridLayout);
		return contentArea;
	}
	@Override
	protected void okPressed() {
		// The model commits before super.okPressed closes the dialog, and that close then runs
		// model.reset().
		model.ok();
		super.okPressed();
	}
	@Override
	public boolean close()
	{
		// Runs on OK, Cancel and window close alike, before the shell is disposed.
		model.reset();
		return super.close();
	}
}
