/*
 * Shows a dialog that lists every CustomFieldType as an icon beside a radio button and reports the
 * chosen type to a ChangeNotifier. Each radio carries its type as widget data and shares a
 * SelectedItemListener bound to this dialog. The selected field starts as TEXT_FIELD, whose radio
 * is pre-checked. On OK that field's value goes to the notifier, and then the dialog closes.
 * Cancel sends nothing.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.ChangeNotifier;
import com.meltalor.a.editors.CustomFieldType;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to select from available field types when the user requests a new field.
 */
public class InsertFieldDialog extends Dialog {

	public InsertFieldDialog(final Shell parent, ChangeNotifier d) {
		super(parent);
		// Commons-lang Validate throws IllegalArgumentException for a null notifier, before any
		// widget is built.
		Validate.notNull(d);
		target = d;
		// Builds the area and the buttons, so setButtonFonts, which fetches the OK and Cancel
		// buttons, must come after it.
		create();
		getShell().setImages(parent.getImages());
		getShell().pack();
		getShell().setText("Insert Field");
		
		setButtonFonts();
	}

	/**
	 * Set the font for the buttons.
	 */
	private void setButtonFonts() {
		final Font font = Fonts.getButtonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(font);
		getButton(IDialogConstants.OK_ID).setFont(font);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite outer = new Composite(parent, SWT.NONE);
		// Column one holds the icon and column two holds the radio button, so each type fills
		// exactly one row.
		final GridLayout layout = new GridLayout(2, false);
		layout.marginTop         = 20;
		layout.marginBottom      = 10;
		layout.marginLeft        = 20;
		layout.marginRight       = 25;
		layout.verticalSpacing   = 10;
		layout.horizontalSpacing = 10;
		
		outer.setLayout(layout);
		
		final Label label = new Label(outer, SWT.LEFT);
		label.setText("What do you want to insert?");
		GridData labelData = new GridData();
		// Spanning both columns keeps the prompt on its own row, so each type row starts in the
		// icon column.
		labelData.horizontalSpan = 2;
		label.setLayoutData(labelData);
		
		// add one row per custom field type 
		final CustomFieldType[] types = CustomFieldType.getAll();
		for (CustomFieldType t: types) {
			addTypeButton(outer, t);
		}
		
		WidgetUtils.setFontRecursive(outer, Fonts.getDialogFont());
		return outer;
	}

	private void addTypeButton(final Composite outer, CustomFieldType type) {
		final ImageDescriptor id = WidgetUtils.getIconDescriptor(type.actionType);
		final Image iconImage = JFaceResources.getResources(
				getShell().getDisplay()).createImage(id);
		
		final Label icon = new Label(outer, SWT.NONE);
		icon.setImage(iconImage);
		GridData iconData = new GridData();
		iconData.horizontalIndent = 20;
		icon.setLayoutData(iconData);
		
		final Button button = new Button(outer, SWT.RADIO);
		// The type stored as data lets the shared listener tell which radio fired.
		button.setText(type.displayName);
		button.setData(type);
		button.addSelectionListener(new SelectedItemListener(this));

		// Only the default type's row is pre-checked, and it gets a 10 px gap above. iconData was
		// already attached to the icon, and the layout reads the same object, so the later
		// verticalIndent still applies.
		if (type == DEFAULT_TYPE) {
			button.setSelection(true);
			iconData.verticalIndent = 10;
			final GridData buttonData = new GridData();
			buttonData.verticalIndent = 10;
			button.setLayoutData(buttonData);
		}
	}

	@Override
	protected void okPressed() {
		// If the user never clicks a radio, selected is still DEFAULT_TYPE, so OK sends
		// TEXT_FIELD.
		target.notifyChange(selected);
		super.okPressed();
	}

	private final ChangeNotifier target;
	CustomFieldType selected = DEFAULT_TYPE;
	
	private static final CustomFieldType DEFAULT_TYPE = CustomFieldType.TEXT_FIELD;
}
