/*
 * Edits the default email subject and body and, on Mac, which mail client is used. The constructor
 * builds the form, shows built-in defaults, packs to their size and then loads the saved values
 * from EmailTemplates. TemplateResetListener handles the Reset toolbar item. OK runs
 * SettingsSaveRunnable under a busy cursor before closing, and the text and combo fields are
 * package-visible for those helpers.
 */
package com.meltalor.swt.dialogs;

import static com.meltalor.util.io.LineBreakConstants.lineSeparator;

import com.meltalor.ui.ImageResource;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class EmailTemplateDialog extends Dialog {
	/*
	 * Field UI definitions
	 */
	Text subjectText;
	Text bodyText;
	Combo mailClientCombo;
	
	public EmailTemplateDialog(Shell parentShell) {
		super(parentShell);
		// Resizable
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// setShellStyle above must precede create(), as the shell takes its style when it is
		// built; applyButtonFonts must follow it, since the buttons exist only after.
		create();
		getShell().setText("Email Template");
		getShell().setImages(parentShell.getImages());
		// Set the button fonts
		applyButtonFonts();
		// Display the defaults
		populateDefaults();
		// Display current values
		subjectText.setText(EmailTemplates.getSubject());
		// Saved values replace the defaults without a repack, so the size stays fitted to the
		// default text.
		bodyText.setText(EmailTemplates.getBody());
	}
	
	/*
	 * Buttons
	 */
	private void applyButtonFonts() {
		Font font = Fonts.getButtonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(font);
		getButton(IDialogConstants.OK_ID).setFont(font);
		if (SwtHackUtils.isMac)
			getButton(IDialogConstants.OK_ID).setText("Save");
	}
	
	/**
	 * Packs while the default subject and body are shown, so the dialog is sized for them.
	 */
	private void populateDefaults() {
		subjectText.setText("[DOCUMENT_TYPE] [DOCUMENT_ID] from [BUSINESS_NAME]");
		bodyText.setText(EmailTemplates.defaultBodyTemplate + lineSeparator + "---");
		getShell().pack();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite panel = (Composite) super.createDialogArea(parent);
		// Three columns: labels in the first, inputs spanning the other two.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginLeft = 15;
		gridLayout.marginRight = 15;
		gridLayout.marginTop = 15;
		gridLayout.marginBottom = 0;
		// SWT adds marginHeight to both marginTop and marginBottom, so zero leaves exactly 15
		// pixels above and none below.
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 8;
		gridLayout.verticalSpacing = 8;
		panel.setLayout(gridLayout);
		
		// Main message
		Label mainLabel = new Label(panel, SWT.LEFT);
		mainLabel.setText("Enter the default text used for emails:");
		GridData mainLabelData = new GridData();
		mainLabelData.horizontalSpan = 3;
		mainLabel.setLayoutData(mainLabelData);
		// Separator
		createSeparator(panel);
		
		/*
		 * Email subject
		 */
		Label subjectLabel = new Label(panel, SWT.NONE);
		subjectLabel.setText("Subject:");
		subjectText = new Text(panel, SWT.BORDER);
		GridData emailSubjectFieldGridData = new GridData(GridData.FILL_HORIZONTAL);
		emailSubjectFieldGridData.horizontalSpan = 2;
		subjectText.setLayoutData(emailSubjectFieldGridData);
		
		/*
		 * Email body
		 */
		Label bodyLabel = new Label(panel, SWT.NONE);
		bodyLabel.setText("Body:");
		GridData bodyLabelGridData = new GridData();
		bodyLabelGridData.verticalAlignment = SWT.TOP;
		bodyLabel.setLayoutData(bodyLabelGridData);
		bodyText = new Text(panel, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData emailBodyFieldGridData = new GridData(GridData.FILL_BOTH);
		emailBodyFieldGridData.horizontalSpan = 2;
		bodyText.setLayoutData(emailBodyFieldGridData);
		
		/*
		 * Toolbar
		 */
		GridData reset_GridData = new GridData(GridData.FILL_HORIZONTAL);
		reset_GridData.horizontalAlignment = SWT.RIGHT;
		
		// On Mac the last row is a label, the combo and the toolbar, one column each; elsewhere
		// the toolbar alone spans all three.
		if (SwtHackUtils.isMac) {
			// A combo box in the bottom lefthand corner
			new Label(panel, SWT.NONE).setText("Use:");
			mailClientCombo = new Combo(panel, SWT.DROP_DOWN | SWT.READ_ONLY);
			mailClientCombo.add("Mac Mail");
			mailClientCombo.add("Microsoft Outlook");
			// Index follows the add order, 0 for Mac Mail and 1 for Outlook; the combo stays null
			// on other platforms.
			mailClientCombo.select(EmailTemplates.isOutlookMailClient() ? 1 : 0);
		} else {
			reset_GridData.horizontalSpan = 3;
		}
		
		ToolBar toolbar = new ToolBar(panel, SWT.FLAT | SWT.RIGHT);
		toolbar.setLayoutData(reset_GridData);
		
		ToolItem resetButton = new ToolItem(toolbar, SWT.NONE);
		resetButton.setText("Reset");
		ResourceManager resMgr = JFaceResources.getResources(getShell().getDisplay());
		Image resetImage = resMgr.createImageWithDefault(
				WidgetUtils.getIconDescriptor(ImageResource.RESET));
		resetButton.setImage(resetImage);

		// Set fonts
		WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());
		WidgetUtils.setBoldFont(mainLabel);
		
		// Add the reset listener
		resetButton.addSelectionListener(new TemplateResetListener(this));
		return panel;
	}

	/**
	 * Creates a separator line
	 */
	private Label createSeparator(Composite parent) {
		// Spans all three columns so the line runs the full width.
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData separatorGridData = new GridData(GridData.FILL_HORIZONTAL);
		separatorGridData.horizontalSpan = 3;
		separator.setLayoutData(separatorGridData);
		return separator;
	}
	
	/*
	 * OK
	 */
	@Override
	protected void okPressed() {
		// Set the new values and apply them
		BusyIndicator.showWhile(getShell().getDisplay(), new SettingsSaveRunnable(this));
		// super.okPressed closes the dialog with the OK code only after the save runnable has
		// finished; a save that throws skips it.
		super.okPressed();
	}
}
