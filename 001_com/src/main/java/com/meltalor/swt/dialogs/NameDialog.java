/*
 * Edits a single name on a JobEdit model. The text field starts with the model's name selected,
 * and NameTextModifyListener handles edits. OK saves only when the model's validate returns null;
 * otherwise it shows the message and keeps the dialog open.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.JobEdit;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class NameDialog extends Dialog {
	/*
	 * Model class
	 */
	final JobEdit model;

	/*
	 * Field definitions
	 */
	Text nameText;

	public NameDialog(Shell parentShell, JobEdit model) {
		super(parentShell);
		this.model = model;
		// Checked before create(), which builds the dialog area and reads model.getName; a null
		// model fails here with IllegalArgumentException.
		Validate.notNull(model);
		// Create the dialog area
		create();
		// Set the icon
		getShell().setImages(parentShell.getImages());
		// Set the title
		getShell().setText(model.getTitle());
		// Set the fonts on the buttons
		applyButtonFonts();
		// Resize the dialog
		getShell().pack();
	}
	
	/*
	 * Buttons
	 */
	private void applyButtonFonts() {
		// Must run after create(), since the buttons only exist then; on Mac OK is relabelled
		// Save.
		Font font = Fonts.getButtonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(font);
		getButton(IDialogConstants.OK_ID).setFont(font);
		if (SwtHackUtils.isMac)
			getButton(IDialogConstants.OK_ID).setText("Save");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		// Zero marginWidth leaves the sides at exactly the 20 pixels of marginLeft and
		// marginRight, since SWT adds both.
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 10;
		panel.setLayout(layout);

		// Name row
		new Label(panel, SWT.NONE).setText("Name:");

		nameText = new Text(panel, SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 290;
		nameText.setLayoutData(gridData);
		nameText.setText(model.getName());
		// Selected so typing replaces the whole name at once.
		nameText.selectAll();

		nameText.addModifyListener(new NameTextModifyListener(this));
		return panel;
	}
	
	@Override
	protected void okPressed() {
		// A non-null result is the error message.
		if (model.validate() != null) {
			WidgetUtils.showMessage(getShell(), "Error",
					model.validate());
		} else {
			model.save();
			super.okPressed();
		}
	}

}
