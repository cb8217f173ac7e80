/*
 * Shows one DataFieldView record read-only: its date, user name and action in non-editable text
 * fields in a two-column grid, then a table spanning both columns with Field Name, Old Value and
 * New Value columns filled from activity.getItems(). The constructor calls create() itself, so
 * createDialogArea runs before the shell is sized, titled and given the parent's icons. Its one
 * button, Close, carries CANCEL_ID and is the default button.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.a.editors.DataFieldView;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.SmartComboCellEditor;
import com.meltalor.swt.editors.TableViewerFactory;
import com.meltalor.swt.ui.WidgetUtils;

public class UserActivityDetailDialog extends Dialog {
	final private DataFieldView activity;

	public UserActivityDetailDialog(final Shell parent, final DataFieldView activity) {
		super(parent);
		this.activity = activity;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		create();
		// The shell can shrink to 330 by 360; it opens 460 high and 460 wide on Mac, 430 wide
		// elsewhere.
		getShell().setMinimumSize(330, 360);
		getShell().setSize(SwtHackUtils.isMac ? 460 : 430, 460);
		getShell().setText("User Activity Detail");
		getShell().setImages(parent.getImages());
		getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		final GridLayout layout = new GridLayout(2, false);
		if (SwtHackUtils.isMac) {
			layout.marginHeight = 15;
			layout.marginWidth = 15;
		}
		composite.setLayout(layout);

		final Label dateAndTimeLabel = new Label(composite, SWT.LEFT);
		dateAndTimeLabel.setText("Date and Time:");
		// A non-editable Text rather than a Label lets the value be selected but not changed.
		final Text dateAndTime = new Text(composite, SWT.LEFT);
		dateAndTime.setText(activity.getFormattedDate());
		dateAndTime.setEditable(false);
		dateAndTime.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label userNameLabel = new Label(composite, SWT.LEFT);
		userNameLabel.setText("User Name:");
		final Text userName = new Text(composite, SWT.LEFT);
		userName.setText(activity.getName());
		userName.setEditable(false);
		userName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label actionLabel = new Label(composite, SWT.LEFT);
		actionLabel.setText("Action:");
		final Text action = new Text(composite, SWT.LEFT);
		action.setText(activity.getDescription());
		action.setEditable(false);
		action.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final TableViewer viewer = TableViewerFactory.createTableViewer(composite);
		new StringColumn(this, viewer, SWT.LEFT, "Field Name", 120);
		// One text editor and one combo editor are shared by both value columns, and both are made
		// non-editable, so cells can open for viewing but their values cannot be altered.
		final TextCellEditor textEditor = new DeactivatingCellEditor(this, viewer.getTable(), SWT.LEFT);
		final SmartComboCellEditor comboEditor = new SmartComboCellEditor(viewer.getTable(), SWT.LEFT);
		((Text) textEditor.getControl()).setEditable(false);
		comboEditor.setEditable(false);

		new ColumnRowEditor(this, viewer, textEditor, comboEditor, "Old Value", 120);
		new ItemTextColumn(this, viewer, textEditor, comboEditor, "New Value", 120);
		// Input is set only after all columns exist, so each column gets its content.
		viewer.setInput(activity.getItems());

		final GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		viewer.getTable().setLayoutData(layoutData);
		WidgetUtils.setFontRecursive(composite, Fonts.getDialogFont());
		// The table font is set after the recursive dialog font, so it replaces the dialog font
		// that call gave the table.
		viewer.getTable().setFont(Fonts.getTableFont());

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
	}
}
